// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads and writes sessions in the in-memory history. Tasks come back already finished. */
public final class SessionsClient {
  private final FitStore store;

  SessionsClient(FitStore store) {
    this.store = store;
  }

  /** Keeps the data sets with the session only (not in the history that readData sees). */
  public Task<Void> insertSession(SessionInsertRequest request) {
    synchronized (store) {
      store.sessions.computeIfAbsent(request.getSession(), s -> new ArrayList<>())
          .addAll(request.getDataSets());
    }
    return Tasks.forResult(null);
  }

  /**
   * The stored sessions overlapping the interval (sleep ones only, when asked), in start order,
   * each with one set per read type of its own points.
   */
  public Task<SessionReadResponse> readSession(SessionReadRequest request) {
    long start = request.getStartTime(MILLISECONDS);
    long end = request.getEndTime(MILLISECONDS);
    Map<Session, List<DataSet>> found = new LinkedHashMap<>();
    synchronized (store) {
      store.sessions.entrySet().stream()
          .filter(e -> e.getKey().getStartTime(MILLISECONDS) <= end
              && e.getKey().getEndTime(MILLISECONDS) >= start)
          .filter(e -> !request.includeSleepSessions()
              || FitnessActivities.SLEEP.equals(e.getKey().getActivity()))
          .sorted(Comparator.comparingLong(e -> e.getKey().getStartTime(MILLISECONDS)))
          .forEach(e -> {
            List<DataPoint> points =
                e.getValue().stream().flatMap(d -> d.getDataPoints().stream()).toList();
            found.put(e.getKey(),
                request.getDataTypes().stream().map(t -> FitStore.dataSet(t, points)).toList());
          });
    }
    return Tasks.forResult(new SessionReadResponse(found));
  }
}
