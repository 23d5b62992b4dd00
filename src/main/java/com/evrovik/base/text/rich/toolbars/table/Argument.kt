/*
 * Holds one action name with any number of call arguments, which may be null.
 */
package com.evrovik.base.text.rich.toolbars.table

import com.evrovik.base.text.rich.TheiaActionName

class Argument(val actionName: TheiaActionName, vararg val args: Any?)
