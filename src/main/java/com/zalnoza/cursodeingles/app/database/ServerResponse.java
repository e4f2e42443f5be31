/*
 * Declares an empty class with no fields or methods.
 */
package com.zalnoza.cursodeingles.app.database;

public class ServerResponse {
}
