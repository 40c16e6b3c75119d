package org.dalnovan.common.extension;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries a result, a throwable (handlers veto by setting it instead of throwing) and a context map
 * between the caller and the handlers.
 */
public class ExtensionResultHolder<T> {

    protected T result;
    protected Throwable throwable;
    protected Map<String, Object> contextMap = new HashMap<>();

    public ExtensionResultHolder<T> withResult(T result) {
        this.result = result;
        return this;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public Map<String, Object> getContextMap() {
        return contextMap;
    }
}
