/*
 * Keeps the ApplicationContext that Spring passes in as a static field, so static callers can look
 * beans up by type or by name.
 */
package com.zennotec.artery.monitor;

import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 保存Spring上下文，供监控组件按类型或名称查找bean
 */
public class MonitorSpringUtil implements ApplicationContextAware
{
    /**
     * Null until Spring calls setApplicationContext, so both lookups throw NullPointerException if
     * they are called before that.
     */
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static <T> Map<String, T> getBeansOfType(Class<T> type) {
        return context.getBeansOfType(type);
    }

    public static Object getBean(String name) {
        return context.getBean(name);
    }
}
