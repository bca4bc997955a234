package com.alrotro.puhutv.data.remote.model.menu

// One entry of the menu response; nothing reads its fields yet
class MenuItemModel
