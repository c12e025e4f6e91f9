// Stand-in for the native pjsua2 SIP library (shortened names), not available here.
package org.pjsip.pjsua2;

public class ad {
    public void a(int v) {}
    public void b(int v) {}
    public void c(int v) {}
    public void d(int v) {}
    public void e(int v) {}
    public void f(int v) {}
    public void g(int v) {}
    public void a(long v) {}
    public void b(long v) {}
    public void c(long v) {}
    public void a(boolean v) {}
}
