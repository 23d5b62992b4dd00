/*
 * Provides helpers for Android architecture components: a cached meta-data flag, LiveData wrappers
 * that filter, forward or combine source values, a process-wide map of ViewModels keyed by
 * arbitrary objects, recursive lookups up the parent-fragment chain, and lifecycle-bound property
 * delegates. Each LiveData helper builds a new MediatorLiveData, so its sources feed it only while
 * it has active observers. Shared ViewModels stay in the map until removed with an equal key.
 */
package com.evrovik.base.tools

import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.elnonia.common.Elnonia
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Null means the flag has not been read yet; once set, it is never reset.
 */
@Volatile
private var isAssembledApp: Boolean? = null
private val lock = Any()

/** Reads the "is_assembled_app" flag from the application meta-data once and caches it. */
@Throws(PackageManager.NameNotFoundException::class)
fun isAssembledApp(context: Context = Elnonia.applicationContext): Boolean {
    // The check and the fill both happen under the lock, so concurrent first calls read the
    // meta-data once. If getApplicationInfo throws, the cache stays null and the next call tries
    // again. A missing key reads as false.
    synchronized(lock) {
        if (isAssembledApp == null) {
            isAssembledApp = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData.getBoolean("is_assembled_app")
        }
        return isAssembledApp!!
    }
}

/** Forwards this LiveData's value only while [booleanLiveData] holds true. */
fun <T> LiveData<T>.controlledBy(
    booleanLiveData: LiveData<Boolean>,
    acceptNull: Boolean = false,
): MediatorLiveData<T> {

    val data = MediatorLiveData<T>()

    // The lambda reads the current values of both sources instead of the emitted one, so a change
    // in either source re-evaluates. Example: with the gate false, the source emits 5 and nothing
    // is posted; when the gate turns true, 5 is posted.
    val onChanged: () -> Unit = {
        if (booleanLiveData.value == true) {
            this.value?.let {
                // postValue delivers on the main thread later, and several posts before delivery
                // collapse into the last one.
                data.postValue(it)
            } ?: run {
                if (acceptNull) {
                    data.postValue(null)
                }
            }
        }
    }

    data.addSource(booleanLiveData) { onChanged() }
    data.addSource(this) { onChanged() }

    return data
}

fun <T> LiveData<T>.mutable(): MutableLiveData<T> {
    // An already mutable instance is returned as is, so writes reach the original. Otherwise
    // writes go to a copy and are overwritten by the next source value.
    if (this is MutableLiveData<T>) {
        return this
    }
    val data = MediatorLiveData<T>()
    data.addSource(this) {
        data.postValue(it)
    }
    return data
}

fun <T> LiveData<T>.notNull(): LiveData<T> {
    val data = MediatorLiveData<T>()
    data.addSource(this) {
        // Nulls are skipped, so observers keep seeing the last non-null value.
        if (it != null) {
            data.postValue(it)
        }
    }
    return data
}

fun <T> LiveData<T>.distinctUntilChanged(
    changed: (old: T, new: T) -> Boolean,
): LiveData<T> {
    return ArchTransformations.distinctUntilChanged(this, changed)
}

fun <I1, I2, I3, I4, I5, O> combineLiveData(
    input1: LiveData<I1>,
    input2: LiveData<I2>,
    input3: LiveData<I3>,
    input4: LiveData<I4>,
    input5: LiveData<I5>,
    combine: MediatorLiveData<O>.(
        v1: I1?,
        v2: I2?,
        v3: I3?,
        v4: I4?,
        v5: I5?
    ) -> Unit,
): MediatorLiveData<O> {
    val data = MediatorLiveData<O>()

    // Every input's current value is passed, with null for inputs never set, so combine runs on
    // each emission of any input, even before all inputs have values.
    fun update() {
        data.combine(input1.value, input2.value, input3.value, input4.value, input5.value)
    }

    data.addSource(input1) { update() }
    data.addSource(input2) { update() }
    data.addSource(input3) { update() }
    data.addSource(input4) { update() }
    data.addSource(input5) { update() }
    return data
}

private val sharedViewModels = mutableMapOf<Any, ViewModel>()

fun saveSharedViewModel(key: Any, viewModel: ViewModel) {
    sharedViewModels[key] = viewModel
}

/**
 * T is erased, so the cast checks only ViewModel. A stored model of the wrong subtype fails with
 * ClassCastException where the result is used. A missing key gives null.
 */
@Suppress("UNCHECKED_CAST")
fun <T : ViewModel> getSharedViewModel(key: Any): T? {
    return sharedViewModels[key] as? T
}

fun removeSharedViewModel(key: Any) {
    sharedViewModels.remove(key)
}

tailrec fun Fragment.findParentFragment(fragmentClass: Class<*>): Fragment? {
    val parentFragment = parentFragment ?: return null
    // Only an exact class match counts, so subclasses are passed over. The walk returns null after
    // the topmost fragment.
    return if (parentFragment.javaClass == fragmentClass) {
        parentFragment
    } else {
        parentFragment.findParentFragment(fragmentClass)
    }
}

inline fun <reified T : Fragment> Fragment.findParentFragment(): T? {
    return findParentFragment(T::class.java) as? T
}

tailrec fun Fragment.requireFindParentFragment(fragmentClass: Class<*>): Fragment {
    // requireParentFragment throws IllegalStateException once the top is reached without a match.
    val parentFragment = requireParentFragment()
    return if (parentFragment.javaClass == fragmentClass) {
        parentFragment
    } else {
        parentFragment.requireFindParentFragment(fragmentClass)
    }
}

inline fun <reified T : Fragment> Fragment.requireFindParentFragment(): T {
    return requireFindParentFragment(T::class.java) as T
}

tailrec fun Fragment.requireFindParentFragmentOf(fragmentClass: Class<*>): Fragment {
    val parentFragment = requireParentFragment()
    // isAssignableFrom also accepts subclasses and implementations of an interface.
    return if (fragmentClass.isAssignableFrom(parentFragment.javaClass)) {
        parentFragment
    } else {
        parentFragment.requireFindParentFragmentOf(fragmentClass)
    }
}

inline fun <reified T : ViewBinding> viewBinding(noinline lastBeforeDestroy: ((T) -> Unit)? = null) =
    FragmentViewBindingProperty<T>(
        bindingClass = T::class.java,
        lastBeforeDestroy = lastBeforeDestroy
    )

/** Lazily initialized value that is cleared when the owner's lifecycle is destroyed. */
fun <T> lifecycleLazy(initializer: () -> T) =
    object : ReadOnlyProperty<LifecycleOwner, T> {
        @Volatile
        private var value: T? = null

        override fun getValue(thisRef: LifecycleOwner, property: KProperty<*>): T {
            val self = this
            val value = this.value
            // A null result is not cached, so the initializer runs again on the next access.
            if (value != null) return value

            // The observer is added only when the value is missing. onDestroy clears the value, so
            // an access after destruction creates it again.
            thisRef.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    owner.lifecycle.removeObserver(this)
                    self.value = null
                }
            })

            return initializer().also { this.value = it }
        }
    }

/**
 * The call forms with the receiver as the first argument.
 */
@JvmName("mutableOf")
fun <T> mutable(liveData: LiveData<T>): MutableLiveData<T> = liveData.mutable()

@JvmName("notNullOf")
fun <T> notNull(liveData: LiveData<T>): LiveData<T> = liveData.notNull()

@JvmName("findParentFragmentOf")
fun findParentFragment(fragment: Fragment, fragmentClass: Class<*>) = fragment.findParentFragment(fragmentClass)

@JvmName("requireFindParentFragmentFrom")
fun requireFindParentFragment(fragment: Fragment, fragmentClass: Class<*>) =
    fragment.requireFindParentFragment(fragmentClass)

/**
 * The forms keyed by a class: SomeFragment::class.saveSharedViewModel(vm), ::class.removeSharedViewModel().
 */
fun KClass<*>.saveSharedViewModel(viewModel: ViewModel) = saveSharedViewModel(this, viewModel)

/**
 * The key is the KClass itself, not its Java Class. Something saved under SomeFragment::class is
 * found with getSharedViewModel(SomeFragment::class), not with SomeFragment::class.java.
 */
fun KClass<*>.removeSharedViewModel() = removeSharedViewModel(this)

inline fun <reified T : Fragment> Fragment.requireFindParentFragmentOf(): T {
    return requireFindParentFragmentOf(T::class.java) as T
}
