package com.elnonia.ui.recyclerview

/**
 * item的定义，提供viewModel + viewBinder
 */

interface ItemDefinition : ItemViewModel, ItemBinder
