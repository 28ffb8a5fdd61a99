/*
 * Declares eight void methods with no bodies; two overload one name.
 */
package com.google.android.gms.ads.u;

public interface d {
  void a(int i);

  void a(b item);

  void d0();

  void e0();

  void f0();

  void i();

  void j();

  void j0();
}
