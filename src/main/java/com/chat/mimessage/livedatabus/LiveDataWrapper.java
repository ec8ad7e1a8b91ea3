package com.chat.mimessage.livedatabus;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * A LiveData of the bus that does not replay: an observer gets only the values set after it
 * started observing.
 */
public class LiveDataWrapper<T> extends MutableLiveData<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private int version;

    /** Every posted value reaches the observers, in order (LiveData's own postValue keeps only the last one pending). */
    @Override
    public void postValue(T value) {
        MAIN.post(() -> setValue(value));
    }

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        int[] seen = {version};
        super.observe(owner, value -> {
            if (seen[0] < version) {
                seen[0] = version;
                observer.onChanged(value);
            }
        });
    }
}
