package unnamed

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class RootLayoutViewModelStore(private val ownerProducer: () -> Any) : () -> ViewModelStore {
  // The produced owner is expected to be a ViewModelStoreOwner
  override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
