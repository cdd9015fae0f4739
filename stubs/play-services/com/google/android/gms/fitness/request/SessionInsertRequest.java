// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.List;

public final class SessionInsertRequest {
  private Session session;
  private final List<DataSet> dataSets = new ArrayList<>();

  private SessionInsertRequest() {}

  public Session getSession() {
    return session;
  }

  public List<DataSet> getDataSets() {
    return dataSets;
  }

  public static final class Builder {
    private final SessionInsertRequest r = new SessionInsertRequest();

    public Builder setSession(Session session) {
      r.session = session;
      return this;
    }

    public Builder addDataSet(DataSet dataSet) {
      r.dataSets.add(dataSet);
      return this;
    }

    /**
     * This builds with no checks, while Google Fit's builder throws when no session was set.
     */
    public SessionInsertRequest build() {
      return r;
    }
  }
}
