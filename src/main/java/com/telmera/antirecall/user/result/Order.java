package com.telmera.antirecall.user.result;

import java.util.Date;

public class Order {
    public String tradeStatus;
    public String outTradeNo;
    public int extendedDays;
    public String totalAmount;
    public Date sendPayDate;
    public Date createDate;
}
