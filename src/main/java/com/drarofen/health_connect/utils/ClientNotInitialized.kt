/*
 * Exception used when no Health Connect client is available; rejectWithException reports it with
 * the code ClientNotInitialized.
 */
package com.drarofen.health_connect.utils

class ClientNotInitialized : Exception("Health Connect client is not initialized")
