package com.telmera.antirecall.user.result;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class User {
    public String phone = "";
    public String token = "";
    public Date expiredTime = new Date(0);
    public List<Order> orders = new ArrayList<>();
}
