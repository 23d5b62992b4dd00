/*
 * Declares an activity-scoped ViewModel holding no state and no behaviour.
 */
package com.evrovik.agile.project

import androidx.lifecycle.ViewModel

class ProjectActivityViewModel : ViewModel()
