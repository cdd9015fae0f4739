// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness;

import static com.google.android.gms.fitness.data.DataType.TYPE_ACTIVITY_SEGMENT;
import static com.google.android.gms.fitness.data.DataType.TYPE_CALORIES_EXPENDED;
import static com.google.android.gms.fitness.data.Field.FIELD_ACTIVITY;
import static com.google.android.gms.fitness.data.Field.FIELD_CALORIES;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes the in-memory history. Tasks come back already finished. */
public final class HistoryClient {
  private final FitStore store;

  HistoryClient(FitStore store) {
    this.store = store;
  }

  public Task<Void> insertData(DataSet dataSet) {
    synchronized (store) {
      store.points.addAll(dataSet.getDataPoints());
    }
    return Tasks.forResult(null);
  }

  /**
   * One set per read type of the stored points inside the range (inclusive) and, when bucketed,
   * one bucket per activity segment inside the range lasting at least the minimum.
   */
  public Task<DataReadResponse> readData(DataReadRequest request) {
    long min = request.getBucketMinMillis();
    List<DataPoint> points;
    // Only the points added through insertData by a client of the same application are read, and
    // they live in memory for the process; the real Google Fit client reads the signed-in
    // account's Fit history, while the account passed to Fitness is ignored here.
    synchronized (store) {
      points = inside(store.points, request.getStartTime(MILLISECONDS),
          request.getEndTime(MILLISECONDS));
    }
    List<DataSet> sets =
        request.getDataTypes().stream().map(t -> FitStore.dataSet(t, points)).toList();
    List<Bucket> buckets = new ArrayList<>();
    for (DataPoint seg : FitStore.dataSet(TYPE_ACTIVITY_SEGMENT, points).getDataPoints()) {
      long s = seg.getStartTime(MILLISECONDS);
      long e = seg.getEndTime(MILLISECONDS);
      if (min >= 0 && e - s >= min) {
        buckets.add(new Bucket(s, e, aggregate(seg, inside(points, s, e),
            request.getAggregatedDataTypes())));
      }
    }
    return Tasks.forResult(new DataReadResponse(sets, buckets));
  }

  private static List<DataPoint> inside(List<DataPoint> points, long start, long end) {
    return points.stream().filter(p -> p.getStartTime(MILLISECONDS) >= start
        && p.getEndTime(MILLISECONDS) <= end).toList();
  }

  /** The segment's activity summary and the sum of the calories inside it, as aggregated. */
  private static List<DataSet> aggregate(DataPoint seg, List<DataPoint> inSeg,
      List<DataType> aggregated) {
    long s = seg.getStartTime(MILLISECONDS);
    long e = seg.getEndTime(MILLISECONDS);
    List<DataSet> sets = new ArrayList<>();
    if (aggregated.contains(TYPE_ACTIVITY_SEGMENT)) {
      DataSource src = seg.getOriginalDataSource();
      DataSource summary = new DataSource.Builder().setAppPackageName(src.getAppPackageName())
          .setDevice(src.getDevice()).setDataType(DataType.AGGREGATE_ACTIVITY_SUMMARY).build();
      sets.add(DataSet.builder(summary).add(DataPoint.builder(summary)
          .setActivityField(FIELD_ACTIVITY, seg.getValue(FIELD_ACTIVITY).asActivity())
          .setField(Field.FIELD_DURATION, (int) (e - s))
          .setTimeInterval(s, e, MILLISECONDS).build()).build());
    }
    if (aggregated.contains(TYPE_CALORIES_EXPENDED)) {
      List<DataPoint> cal = FitStore.dataSet(TYPE_CALORIES_EXPENDED, inSeg).getDataPoints();
      DataSource src = FitStore.source(TYPE_CALORIES_EXPENDED);
      DataSet.Builder sum = DataSet.builder(src);
      if (!cal.isEmpty()) {
        double total = cal.stream().mapToDouble(p -> p.getValue(FIELD_CALORIES).asFloat()).sum();
        sum.add(DataPoint.builder(src).setField(FIELD_CALORIES, (float) total)
            .setTimeInterval(s, e, MILLISECONDS).build());
      }
      sets.add(sum.build());
    }
    return sets;
  }
}
