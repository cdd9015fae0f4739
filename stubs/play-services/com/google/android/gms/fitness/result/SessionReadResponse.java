// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.List;
import java.util.Map;

public final class SessionReadResponse {
  private final Map<Session, List<DataSet>> dataSets;

  public SessionReadResponse(Map<Session, List<DataSet>> dataSets) {
    this.dataSets = dataSets;
  }

  public List<Session> getSessions() {
    return List.copyOf(dataSets.keySet());
  }

  /** One set per read type (empty where the session has no such data). */
  public List<DataSet> getDataSet(Session session) {
    return dataSets.getOrDefault(session, List.of());
  }
}
