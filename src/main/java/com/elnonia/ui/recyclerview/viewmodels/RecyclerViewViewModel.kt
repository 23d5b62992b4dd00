/*
 * Makes the list view model type reachable under this package's name.
 */
package com.elnonia.ui.recyclerview.viewmodels

typealias RecyclerViewViewModel = com.elnonia.ui.recyclerview.RecyclerViewViewModel
