/*
 * The constructor wraps the handler interface in a JDK proxy whose calls all land in invoke.
 * Spring then injects the context and this bean's name, which getHandlers needs. Handlers are
 * looked up on the first status-returning call and kept for the manager's lifetime, so handlers
 * that appear later are never seen. A handler's exception reaches the caller unwrapped.
 */
package org.dalnovan.common.extension;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * Calls the enabled handlers registered under this manager's bean name in ascending priority
 * through a proxy of the handler interface. NOT_HANDLED and HANDLED_CONTINUE go on, HANDLED_STOP
 * stops, HANDLED stops unless {@link #continueOnHandled()}. The proxy answers HANDLED when any
 * handler handled the call, else NOT_HANDLED.
 */
public class ExtensionManager<T extends ExtensionHandler> implements InvocationHandler, ApplicationContextAware, BeanNameAware {

    protected final Class<T> handlerType;
    protected final T proxy;
    protected ApplicationContext applicationContext;
    protected String beanName;
    /**
     * Null until the first lookup and never refreshed after it.
     */
    protected List<T> handlers;

    public ExtensionManager(Class<T> handlerType) {
        this.handlerType = handlerType;
        // Proxy.newProxyInstance accepts only interfaces, so handlerType must be one.
        this.proxy = handlerType.cast(Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[] {handlerType}, this));
    }

    public T getProxy() {
        return proxy;
    }

    /**
     * A subclass returning true lets a plain HANDLED pass on to later handlers.
     */
    public boolean continueOnHandled() {
        return false;
    }

    /**
     * The handler beans annotated with this manager's name, lowest priority first.
     */
    protected synchronized List<T> getHandlers() {
        // The lookup is deferred because the context and bean name are set only after
        // construction. Synchronization builds the list once even under concurrent first calls.
        if (handlers == null) {
            List<T> found = new ArrayList<>();
            for (Object bean : applicationContext.getBeansWithAnnotation(RegisterExtensionHandler.class).values()) {
                // A bean must name this manager and also implement the handler interface. One that
                // names it but has another type is skipped silently.
                if (beanName.equals(getRegistration(bean).manager()) && handlerType.isInstance(bean)) {
                    found.add(handlerType.cast(bean));
                }
            }
            // List.sort is stable, so handlers of equal priority keep the order the context
            // returned them in.
            found.sort(Comparator.comparingInt(handler -> getRegistration(handler).priority()));
            handlers = found;
        }
        return handlers;
    }

    protected RegisterExtensionHandler getRegistration(Object bean) {
        // The annotation is read from the target class, since an AOP proxy's own class may not
        // carry it.
        return AnnotationUtils.findAnnotation(AopUtils.getTargetClass(bean), RegisterExtensionHandler.class);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            // equals, hashCode and toString run on the manager itself.
            return method.invoke(this, args);
        }
        if (method.getReturnType() != ExtensionResultStatusType.class) {
            // isEnabled: the proxy itself is always enabled.
            return true;
        }
        ExtensionResultStatusType result = ExtensionResultStatusType.NOT_HANDLED;
        for (T handler : getHandlers()) {
            if (!handler.isEnabled()) {
                continue;
            }
            ExtensionResultStatusType status;
            try {
                status = (ExtensionResultStatusType) method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A null status counts the same as NOT_HANDLED.
            if (status == null || status == ExtensionResultStatusType.NOT_HANDLED) {
                continue;
            }
            // HANDLED_CONTINUE and HANDLED_STOP are both reported as HANDLED. For example,
            // statuses NOT_HANDLED, HANDLED_CONTINUE and HANDLED from three handlers yield
            // HANDLED, and the third stops the loop unless continueOnHandled.
            result = ExtensionResultStatusType.HANDLED;
            if (status == ExtensionResultStatusType.HANDLED_STOP
                    || (status == ExtensionResultStatusType.HANDLED && !continueOnHandled())) {
                break;
            }
        }
        return result;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }
}
