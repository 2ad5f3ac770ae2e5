/* Stand-in for FloatingX's settings control (com.petterp.floatingx.listener.control.IFxConfigControl); the project calls none of its settings. */
package com.petterp.floatingx.listener.control;

public interface IFxConfigControl {
}
