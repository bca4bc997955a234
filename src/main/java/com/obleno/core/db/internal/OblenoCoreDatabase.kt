/*
 * Room database whose only declared access point is the analytics DAO.
 */
package com.obleno.core.db.internal

import androidx.room.RoomDatabase

import dao.AnalyticsDao

internal abstract class OblenoCoreDatabase : RoomDatabase() {
    abstract fun analyticsDao(): AnalyticsDao
}
