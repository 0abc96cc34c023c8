package com.dratedex.middleware;

/**
 * One purchase as the game asks for it. Money is a whole number as a string, such as "600".
 */
public class Order {

    private String money;
    private String productName;

    public String getMoney() {
        return money;
    }

    public String getProductName() {
        return productName;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
