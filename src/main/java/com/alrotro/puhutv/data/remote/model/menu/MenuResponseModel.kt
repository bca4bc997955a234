/*
 * Wraps the menu item list, which callers must treat as nullable.
 */
package com.alrotro.puhutv.data.remote.model.menu

data class MenuResponseModel(
    val data: List<MenuItemModel>?
)
