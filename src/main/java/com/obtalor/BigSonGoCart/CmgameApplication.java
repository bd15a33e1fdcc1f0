/*
 * Empty application subclass whose onCreate performs no startup work.
 */
package com.obtalor.BigSonGoCart;

import android.app.Application;

public class CmgameApplication extends Application {
  public void onCreate() {
  }
}
