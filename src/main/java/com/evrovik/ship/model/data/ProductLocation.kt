/*
 * Bundles a query for one product scene: filter conditions, the logic that combines them, sort
 * choices and a search keyword, the only mutable field.
 */
package com.evrovik.ship.model.data

import java.io.Serializable

data class ProductLocation(
    val productId: String, //产品Id
    val identifier: String,
    val sceneId: String,
    val conditionLogic:Int, //筛选的逻辑
    val sortType:Int = 1,//排序方案
    val sortBy:String?, //排序属性
    val sortDirection:Int?, //排序方向，升序or降序
    var keyWord:String? = null, //关键字搜索
    val conditions:List<Condition>,//筛选条件
) : Serializable
