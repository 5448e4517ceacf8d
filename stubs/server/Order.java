// Part of the stand-in for the app's backend servers (see LocalServer): not app code.
package server;

/** A sign-up order kept by LocalServer. The server never marks one paid; only a test may change statusCode. */
public class Order {
    public final long userTaskId;
    public final String userId;
    public final long taskId;
    public final int categoryId, count, unit, amount, adjustCode;
    public final String outTradeNo, createTime;
    final Backend.Address address;
    /** 1 to pay, 2 in progress (paid or free), 3 verified, 4 expired. */
    public volatile int statusCode;

    Order(long userTaskId, String userId, long taskId, int categoryId, int count, int unit, Backend.Address address,
          String outTradeNo, int adjustCode, String createTime) {
        this.userTaskId = userTaskId;
        this.userId = userId;
        this.taskId = taskId;
        this.categoryId = categoryId;
        this.count = count;
        this.unit = unit;
        this.amount = unit * count;
        this.address = address;
        this.outTradeNo = outTradeNo;
        this.adjustCode = adjustCode;
        this.createTime = createTime;
        this.statusCode = amount > 0 ? 1 : 2;
    }
}
