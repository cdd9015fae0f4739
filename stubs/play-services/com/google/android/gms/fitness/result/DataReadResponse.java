// Stand-in for Google Fit (play-services-fitness), which is not served here.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.List;

public final class DataReadResponse {
  private final List<DataSet> dataSets;
  private final List<Bucket> buckets;

  public DataReadResponse(List<DataSet> dataSets, List<Bucket> buckets) {
    this.dataSets = dataSets;
    this.buckets = buckets;
  }

  public List<DataSet> getDataSets() {
    return dataSets;
  }

  public DataSet getDataSet(DataType type) {
    return dataSets.stream().filter(d -> d.getDataType() == type).findFirst()
        .orElseThrow(() -> new IllegalArgumentException(type.getName() + " was not read"));
  }

  /** Buckets in time order; empty when not bucketed. */
  public List<Bucket> getBuckets() {
    return buckets;
  }
}
