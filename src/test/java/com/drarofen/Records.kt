/*
 * Writes fixture data into both stores. Google Fit points go in as data sets through the history
 * client, sleep goes in as sessions through the sessions client, and Health Connect records go in
 * through its client. Times are given in minutes from the tests' window start, and at turns them
 * into epoch milliseconds, so a negative minute lies before the window. Each Google Fit point
 * comes from a data source tagged with a package, the default one unless another is passed.
 */
package com.drarofen

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.Record
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessActivities
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.request.SessionInsertRequest
import kotlinx.coroutines.runBlocking
import java.time.Instant
import java.util.concurrent.TimeUnit.MILLISECONDS

/**
 * Puts records into the Google Fit and Health Connect stand-ins, as the apps that write them
 * would, on 2024-03-01 (UTC) and around it.
 */
class Records(private val context: Context) {
  /**
   * Default source package, which the readers report back as an entry's source.
   */
  val app = "com.example.tracker"

  /** Epoch milliseconds, minutes after 2024-03-01T00:00Z. */
  fun at(minutes: Int) = 1709251200000L + minutes * 60000L

  /** An instant of 2024-03-01, "HH:mm". */
  fun instant(time: String): Instant = Instant.parse("2024-03-01T$time:00Z")

  /**
   * A null package gives a source with no package, which DataSourceUtil labels unknown.
   */
  fun source(type: DataType, pkg: String? = app): DataSource = DataSource.Builder().setAppPackageName(pkg).setDataType(type).build()

  /**
   * end defaults to start, which makes an instant sample such as a weight reading.
   */
  fun point(type: DataType, start: Int, end: Int = start, pkg: String? = app): DataPoint.Builder =
    DataPoint.builder(source(type, pkg)).setTimeInterval(at(start), at(end), MILLISECONDS)

  /**
   * Passing another package puts the segment under its own source, so the readers can tell the two
   * apart.
   */
  fun segment(type: Int, start: Int, end: Int, pkg: String = app) =
    point(DataType.TYPE_SLEEP_SEGMENT, start, end, pkg).setField(Field.FIELD_SLEEP_SEGMENT_TYPE, type)

  fun put(vararg points: DataPoint.Builder) {
    // Each point goes into its own data set built on its own source, so points of different types
    // never share a set.
    for (p in points.map { it.build() }) {
      Fitness.getHistoryClient(context, null).insertData(DataSet.builder(p.originalDataSource).add(p).build())
    }
  }

  fun putSleep(start: Int, end: Int, vararg segments: DataPoint.Builder) {
    val session = Session.Builder().setActivity(FitnessActivities.SLEEP).setStartTime(at(start), MILLISECONDS).setEndTime(at(end), MILLISECONDS).build()
    val request = SessionInsertRequest.Builder().setSession(session)
    // Segments are grouped by source because each data set is built on one source. A session with
    // no segments is inserted on its own.
    segments.map { it.build() }.groupBy { it.originalDataSource }.forEach { (src, points) ->
      request.addDataSet(DataSet.builder(src).apply { points.forEach { add(it) } }.build())
    }
    Fitness.getSessionsClient(context, null).insertSession(request.build())
  }

  /**
   * runBlocking makes the insert finish before the test goes on to read.
   */
  fun put(vararg records: Record) = runBlocking { HealthConnectClient.getOrCreate(context).insertRecords(records.toList()) }
}
