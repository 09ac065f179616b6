package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class ToDoItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private TodoKber todoKber;
    private Object /*chain:getId,getMsgId,isRead*/ todoNotice;
    private Object /*chain:getId,getMsgId,isRead*/ todoCooperation;
    private Object /*chain:getId,getMsgId,isRead*/ todoOrder;

    public TodoKber getTodoKber() {
        return todoKber;
    }

    public void setTodoKber(TodoKber todoKber) {
        this.todoKber = todoKber;
    }

    public Object /*chain:getId,getMsgId,isRead*/ getTodoNotice() {
        return todoNotice;
    }

    public void setTodoNotice(Object /*chain:getId,getMsgId,isRead*/ todoNotice) {
        this.todoNotice = todoNotice;
    }

    public Object /*chain:getId,getMsgId,isRead*/ getTodoCooperation() {
        return todoCooperation;
    }

    public void setTodoCooperation(Object /*chain:getId,getMsgId,isRead*/ todoCooperation) {
        this.todoCooperation = todoCooperation;
    }

    public Object /*chain:getId,getMsgId,isRead*/ getTodoOrder() {
        return todoOrder;
    }

    public void setTodoOrder(Object /*chain:getId,getMsgId,isRead*/ todoOrder) {
        this.todoOrder = todoOrder;
    }
}
