/*
 * Empty ViewModel subclass that adds no state or behaviour of its own.
 */
package com.ixtalix.musicplayer.base;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
