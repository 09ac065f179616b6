package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class ToDoItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private TodoKber todoKber;
    private Todo todoNotice;
    private Todo todoCooperation;
    private Todo todoOrder;

    public TodoKber getTodoKber() {
        return todoKber;
    }

    public void setTodoKber(TodoKber todoKber) {
        this.todoKber = todoKber;
    }

    public Todo getTodoNotice() {
        return todoNotice;
    }

    public void setTodoNotice(Todo todoNotice) {
        this.todoNotice = todoNotice;
    }

    public Todo getTodoCooperation() {
        return todoCooperation;
    }

    public void setTodoCooperation(Todo todoCooperation) {
        this.todoCooperation = todoCooperation;
    }

    public Todo getTodoOrder() {
        return todoOrder;
    }

    public void setTodoOrder(Todo todoOrder) {
        this.todoOrder = todoOrder;
    }
}
