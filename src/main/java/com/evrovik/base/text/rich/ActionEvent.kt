package com.evrovik.base.text.rich

/**
 * Each event is paired with a fixed snake_case string in value. Keep these strings unique, because
 * looking an event up by its string only works if no two constants share one.
 */
enum class ActionEvent(val value: String) {
            // 内容变化
            ON_CHANGE("on_change"),
            // 打开页面
            OPEN_PAGE("open_page"),
            // 打开工作项
            OPEN_WORK_ITEM("open_work_item"),
            // 打开 case
            OPEN_TEST_CASE("open_test_case"),
            // 打开 idea
            OPEN_IDEA("open_idea"),
            // 打开 缺陷
            OPEN_TICKET("open_ticket"),
            // 打开 目标
            OPEN_OBJECTIVE("open_objective"),
            // 预览图片
            PREVIEW_IMAGE("preview_image"),
            // 表格 选择 行
            ON_TABLE_ROW_SELECT("on_table_row_select"),
            // 表格 选择 列
            ON_TABLE_COL_SELECT("on_table_col_select"),
            // 表格 选择 表
            ON_TABLE_SELECT("on_table_select"),
            // 表格 取消选择
            ON_TABLE_DESELECT("on_table_deselect"),

            // 恢复在线
            ON_ONLINE("on_online"),
             // 注册下线
            ON_OFFLINE("on_offline"),
          // 内容发布
            ON_PAGE_PUBLISHED("on_page_published"),
            // 内容保存/更新
            ON_PAGE_SAVED("on_page_saved")

}
