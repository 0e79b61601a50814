package shtv.shadeed.tiviapps.pages;

import functions.TriFunction;

import it.ClassInitializer;

import java.io.Serializable;

/**
 * Carries a kind code and payload; the action itself is the native e method.
 */
public final class ActionDispatcher implements TriFunction {

    public final int kind;
    public final Object payload;

    static {
        // loads the native implementations of this class
        ClassInitializer.classesInit0(33);
    }

    public ActionDispatcher(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final native Object e(Object component, Object view, Serializable serializable);
}
