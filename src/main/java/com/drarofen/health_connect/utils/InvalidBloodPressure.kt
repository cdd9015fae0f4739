/*
 * Exception with a fixed message for blood pressure values judged invalid.
 */
package com.drarofen.health_connect.utils

class InvalidBloodPressure : Exception("Blood pressure is not valid")
