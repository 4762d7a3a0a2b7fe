package md.cc.bean.statistics;

/** A payment record; status 1 paid, 0 unpaid, otherwise refunded. */
public class PrestoreIncomeDetail {
    public String realname;
    public String image;
    public String money;
    public String paytime;
    public int status;
    public String receive_person;
    public String receive_way;
}
