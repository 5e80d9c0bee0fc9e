/*
 * Keeps an ordered list of EventHandler objects, at most one per exact event name, plus a counter
 * of appended handlers. addHandler checks that the handler, its event name and its function name
 * are not empty. It then either appends the handler or, when a handler with the same event name
 * exists, replaces it if overRide is true (the default) or drops the new one. Index lookups are
 * checked against the counter, and name lookups compare upper-cased names. The copy constructor
 * re-adds a fresh EventHandler copy of each handler in the source set.
 */
package com.dradatro.base.web;

import com.dradatro.base.exception.HandlerException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.validate.StrValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <p>Description: 该类存放着数据框事件处理器、下拉框事件处理器、表格栏事件处理器、操作
 * 事件处理器
 */

public class EventHandlers {

    /**
     * methodDescription: 事件处理器构造函数
     */
    public EventHandlers() {
        this.handlers = new ArrayList();
    }

    /**
     * methodDescription: 事件处理器构造函数
     *
     * @param that EventHandlers：根据另一个事件处理器集构造该事件处理器集
     */
    public EventHandlers(EventHandlers that) {
        if (that != null) {
            // overRide is copied before the handlers are re-added, so the source's replacement
            // rule applies while copying.
            this.overRide = that.overRide;
            // handlers is still null at this point, and getHandlerIndex creates the list on the
            // first add.
            this.processHandlers(that);
            // processHandlers already counted each appended handler, and this line then sets the
            // count to the source's value.
            this.handlerCount = that.handlerCount;
        }
    }

    /**
     * methodDescription: 根据另一个事件处理器集构造该事件处理器
     *
     * @param that EventHandlers：另一个事件处理器集
     */
    private void processHandlers(EventHandlers that) {
        try {
            EventHandler thatHandler = null;
            EventHandler thisHandler = null;
            for (int i = 0; i < that.getCount(); i++) {
                thatHandler = that.getHandler(i);
                // Each copy keeps the name, function and field lists, but its value slots start
                // null.
                thisHandler = new EventHandler(thatHandler);
                this.addHandler(thisHandler);
            }
        }catch (HandlerException ex) {
            ex.printLog();
        }
    }

    /**
     * methodDescription: 加入事件处理器
     *
     * @param eventHandler EventHandler
     * @throws HandlerException 当加入事件对象不合法，以及抛出其它异常时，返回该异常
     */
    public void addHandler(EventHandler eventHandler) throws HandlerException {
        try {
            // Validation failures caught as ObjectException are logged and rethrown wrapped in
            // HandlerException, so nothing is added.
            StrValidator.validateEmpty(eventHandler);
            String eventName = eventHandler.getEventName();
            String funName = eventHandler.getFunName();
            StrValidator.validateEmpty(eventName);
            StrValidator.validateEmpty(funName);
            this.processAddHandler(eventHandler);
        } catch (ObjectException ex) {
            ex.printLog();
            throw new HandlerException(ex);
        }
    }

    /**
     * methodDescription: 设置当事件处理器集合已经存在相同的事件处理器时，是否使用新的事件处理器代
     * 替旧的事件处理器
     *
     * @param overRide boolean
     */
    public void setOverRide(boolean overRide) {
        this.overRide = overRide;
    }

    /**
     * methodDescription: 将事件处理器加入到事件处理器集合中
     *
     * @param eventHandler EventHandler：要加入的事件处理器
     */
    private void processAddHandler(EventHandler eventHandler) {
        int index = this.getHandlerIndex(eventHandler);
        if (index == -1) {
            this.handlers.add(eventHandler);
            // The count grows only on append, and a replacement leaves it unchanged. For example,
            // adding "onclick" twice with overRide true gives a count of 1 holding the second
            // handler.
            this.handlerCount++;
        } else {
            // When overRide is false, the existing handler is kept and the new one is dropped
            // without notice.
            if (overRide) {
                this.handlers.set(index, eventHandler);
            }
        }
    }

    /**
     * methodDescription: 获取要加入的事件处理器在当前事件处理器集合中的索引位置
     *
     * @param eventHandler EventHandler：要加入的事件处理器
     * @return int：若已经存在返回索引位置，否则返回-1。
     */
    private int getHandlerIndex(EventHandler eventHandler) {
        int index = -1;
        String thatName = eventHandler.getEventName();
        String thisName = "";
        EventHandler handler = null;
        // Creating the list lazily covers the copy constructor, where it was never allocated.
        if (this.handlers == null) {
            this.handlers = new ArrayList();
        }
        for (int i = 0; i < this.handlers.size(); i++) {
            handler = (EventHandler) this.handlers.get(i);
            thisName = handler.getEventName();
            // This is an exact, case-sensitive comparison, and the first match wins.
            if (thisName.equals(thatName)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * methodDescription: 根据索引位置获取事件处理器
     *
     * @param index int：索引位置
     * @return EventHandler：返回事件处理器
     * @throws HandlerException 当指定索引位置处不存在事件处理器时，抛出该异常
     */
    public EventHandler getHandler(int index) throws HandlerException {
        EventHandler eventHandler = null;
        // The valid range is 0 to handlerCount-1. For example, with 2 handlers, index 2 throws and
        // the message reports 1 as the limit.
        if ((index > -1) && (index < this.handlerCount)) {
            eventHandler = (EventHandler) this.handlers.get(index);
        } else {
            String errorMsg = "获取事件处理器时索引“" + index + "”越界“" + (this.handlerCount - 1) + "”";
            throw new HandlerException(errorMsg);
        }
        return eventHandler;
    }

    /**
     * methodDescription: 根据事件名获取事件处理器
     *
     * @param eventName String：事件名称
     * @return EventHandler
     * @throws HandlerException 若指定事件名对应的事件处理器不存在，则抛出该异常
     */
    public EventHandler getHandler(String eventName) throws HandlerException {
        EventHandler eventHandler = null;
        try {
            StrValidator.validateEmpty(eventName);
            // Both sides are upper-cased, so "onclick" finds a handler stored as "ONCLICK".
            eventName = eventName.toUpperCase();
            String thisEventName = "";
            boolean hasFound = false;
            for (int i = 0; i < this.handlers.size(); i++) {
                eventHandler = (EventHandler) this.handlers.get(i);
                thisEventName = eventHandler.getEventName().toUpperCase();
                if (thisEventName.equals(eventName)) {
                    hasFound = true;
                    break;
                }
            }

            // After an unsuccessful loop, eventHandler still holds the last handler examined, so
            // the flag, not a null check, decides whether the name was found.
            if (!hasFound) {
                String errorMsg = "指定事件名称“" + eventName + "”的事件处理器不存在。";
                throw new HandlerException(errorMsg);
            }
        } catch (StrException ex) {
            // An empty event name is logged and reported as a HandlerException.
            ex.printLog();
            throw new HandlerException(ex);
        }
        return eventHandler;
    }

    /**
     * methodDescription: 获取事件处理器集中事件处理器的个数
     *
     * @return int：返回事件处理器个数
     */
    public int getCount() {
        return this.handlerCount;
    }

    /**
     * methodDescription: 判断事件处理器集合是否为空
     *
     * @return boolean：若为空返回true，否则返回false
     */
    public boolean isEmpty() {
        return this.handlerCount == 0;
    }

    private List handlers = null;
    /**
     * True by default, so a newer handler with the same event name replaces the older one.
     */
    private boolean overRide = true;
    private int handlerCount = 0;
}
