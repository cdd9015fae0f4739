// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.content.Context;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** One application's in-memory history. Lock the store while touching its lists. */
final class FitStore {
  private static final Map<Context, FitStore> STORES = new WeakHashMap<>();

  final List<DataPoint> points = new ArrayList<>();
  final Map<Session, List<DataSet>> sessions = new LinkedHashMap<>();

  /** The store of the context's application; each new application starts empty. */
  static synchronized FitStore of(Context context) {
    Context app = context.getApplicationContext();
    return STORES.computeIfAbsent(app != null ? app : context, c -> new FitStore());
  }

  static DataSource source(DataType type) {
    return new DataSource.Builder().setDataType(type).build();
  }

  /** A set (maybe empty) of the points of that type, in start order. */
  static DataSet dataSet(DataType type, List<DataPoint> points) {
    DataSet.Builder set = DataSet.builder(source(type));
    points.stream().filter(p -> p.getDataType() == type)
        .sorted(Comparator.comparingLong(p -> p.getStartTime(MILLISECONDS))).forEach(set::add);
    return set.build();
  }
}
