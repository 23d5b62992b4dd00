package com.evrovik.ship.model.database

import androidx.room.Dao
import com.evrovik.base.model.EvroVikDao

/**
 * Room DAO that declares no queries of its own; everything comes from EvroVikDao.
 */
@Dao
abstract class CompanyDao : EvroVikDao{

}
