/*
 * Converts record type names from JavaScript into Health Connect read permission strings, and
 * converts granted permission strings back into those names. parsePermissions looks each name up
 * in reactRecordTypeToClassMap and passes the class to HealthPermission.getReadPermission.
 * getGrantedPermissions asks the PermissionController for the granted set and hands it to
 * mapPermissionResult, which strips each permission's prefix and camel-cases the rest.
 */
package com.drarofen.health_connect.utils

import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableNativeArray

class PermissionUtils {

  companion object {
    /**
     * Accepts one string or an array of strings. Any unknown name or non-string element throws
     * InvalidRecordType and rejects the whole input. Duplicates collapse in the set, and an empty
     * array gives an empty set.
     */
    fun parsePermissions(reactPermissions: Any): Set<String> {
      if (reactPermissions is ReadableArray) {
        return reactPermissions.toArrayList()
          .mapNotNull {
            if (it is String) {
              reactRecordTypeToClassMap[it] ?: throw InvalidRecordType()
            } else {
              throw InvalidRecordType()
            }
          }
          .mapNotNull { HealthPermission.getReadPermission(it) }
          .toSet()
      } else if (reactPermissions is String) {
        val kClass = reactRecordTypeToClassMap[reactPermissions] ?: throw InvalidRecordType()
        return setOf(HealthPermission.getReadPermission(kClass))
      } else {
        throw InvalidRecordType()
      }
    }

    suspend fun getGrantedPermissions(permissionController: PermissionController): WritableNativeArray {
      val grantedPermissions = permissionController.getGrantedPermissions()
      return mapPermissionResult(grantedPermissions)
    }

    fun mapPermissionResult(grantedPermissions: Set<String>): WritableNativeArray {
      val grantedPermissionsMapResult = WritableNativeArray()

      for (permission in grantedPermissions) {
        val permissionResult = extractPermissionResult(permission)
        // For example, android.permission.health.READ_BLOOD_PRESSURE becomes blood_pressure and
        // then BloodPressure, the same key used in reactRecordTypeToClassMap.
        val convertedPermissionResult = snakeToCamel(permissionResult)
        grantedPermissionsMapResult.pushString(convertedPermissionResult)
      }

      return grantedPermissionsMapResult
    }

    private fun snakeToCamel(word: String): String {
      return word.split("_").joinToString("") {
        it.substring(0, 1).uppercase() + it.substring(
          1
        )
      }
    }

    // Drops everything up to and including the first underscore, then lowercases the rest
    private fun extractPermissionResult(permission: String): String {
      return permission.substring(permission.indexOf("_") + 1).lowercase()
    }
  }
}
