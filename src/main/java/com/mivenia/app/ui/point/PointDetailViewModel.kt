/*
 * An empty view model subclass with no state or requests.
 */
package com.mivenia.app.ui.point

import com.sylatro.library.base.viewmodel.BaseViewModel

class PointDetailViewModel :BaseViewModel(){

}
