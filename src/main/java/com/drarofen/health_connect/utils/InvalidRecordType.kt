/*
 * Exception thrown by PermissionUtils.parsePermissions for unknown or non-string record types.
 */
package com.drarofen.health_connect.utils

class InvalidRecordType : Exception("Record type is not valid")
