package app.widget;

import d1.l_2;

import m1.k_2;

/**
 * Options subclass whose overrides return this type, so chained calls keep ImageRequestOptions.
 */
public final class ImageRequestOptions extends v1.g_2 {
    @Override
    public final v1.a_2 u(l_2 transformation) {
        // Passes true as the second argument to v along with the transformation.
        return (ImageRequestOptions) v(transformation, true);
    }

    /**
     * Copies the given options onto this instance; ImageRequestManager uses it to convert foreign
     * option types.
     */
    public final ImageRequestOptions applyOptions(v1.a_2<?> options) {
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    public final v1.a_2 a(v1.a_2 options) {
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    public final v1.a_2 b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public final v1.a_2 c_5() {
        return (ImageRequestOptions) super.c_5();
    }

    /**
     * clone goes through c_5 so the copy keeps this subclass type.
     */
    @Override
    public final Object clone() {
        return (ImageRequestOptions) super.c_5();
    }

    @Override
    public final v1.a_2 d(Class cls) {
        return (ImageRequestOptions) super.d(cls);
    }

    @Override
    public final v1.a_2 e(f1.l_2 strategy) {
        return (ImageRequestOptions) super.e(strategy);
    }

    @Override
    public final v1.a_2 f(k_2 strategy) {
        return (ImageRequestOptions) super.f(strategy);
    }

    @Override
    public final v1.a_2 g() {
        return (ImageRequestOptions) super.g();
    }

    @Override
    public final v1.a_2 i() {
        // Sets the flag directly and returns this instead of calling the parent.
        v = true;
        return this;
    }

    @Override
    public final v1.a_2 j() {
        return (ImageRequestOptions) super.j();
    }

    @Override
    public final v1.a_2 k() {
        return (ImageRequestOptions) super.k();
    }

    @Override
    public final v1.a_2 l() {
        return (ImageRequestOptions) super.l();
    }

    @Override
    public final v1.a_2 n(int width, int height) {
        return (ImageRequestOptions) super.n(width, height);
    }

    @Override
    public final v1.a_2 o() {
        return (ImageRequestOptions) super.o();
    }

    @Override
    public final v1.a_2 p() {
        return (ImageRequestOptions) super.p();
    }

    @Override
    public final v1.a_2 r(d1.g_2 option, Object value) {
        return (ImageRequestOptions) super.r(option, value);
    }

    @Override
    public final v1.a_2 s(d1.f_2 key) {
        return (ImageRequestOptions) super.s(key);
    }

    @Override
    public final v1.a_2 t() {
        return (ImageRequestOptions) super.t();
    }

    @Override
    public final v1.a_2 x() {
        return (ImageRequestOptions) super.x();
    }
}
