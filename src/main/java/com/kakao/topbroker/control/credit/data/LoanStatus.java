/*
 * Defines the loan and signing status codes as plain int constants, so callers compare raw
 * integers against them. Apart from NORMAL_CREDIT at 0, every code is a 3xxx value, and all
 * failure, cancel and sign-timeout codes sit together in 3801 to 3805.
 */
package com.kakao.topbroker.control.credit.data;

public class LoanStatus {
    public static final  int NORMAL_CREDIT          = 0;//普通的签约状态

    public static final  int AUDIT_PROCEEDING       = 3001;//审核中
    public static final  int AUDIT_PASS             = 3101;//审核通过
    public static final  int AUDIT_FAILED           = 3802;//审核失败

    public static final  int SIGN_AUDIT_PROCEEDING  = 3102;//审核状态未通过，可以继续签约
    public static final  int SIGN_AUDIT_PASS        = 3201;//审核通过 同意签约
    public static final  int SIGN_TIMEOUT           = 3803;//超时自动取消
    /**
     * Signing-audit failure, placed in the same 380x band as the other failure codes.
     */
    public static final  int SIGN_AUDIT_FAILED      = 3804;

    public static final  int LOAN_GET_TIME          = 3501;//已获得打款时间
    public static final  int LOAN_WILL_TIME         = 3401;//即将获得打款时间

    public static final  int LOAN_SUCESS            = 3301;//打款成功

    public static final  int LOAN_FAIL             = 3805;//打款失败

    public static final  int LOAN_CANCELED          = 3801;//签约取消
    public static final  int REFUND_SUCESS          = 3701;//退款成功
    public static final  int REFUND_TIMEOUT         = 3601;//退款超时
    public static final  int REFUND_TIMEOUT_SUCESS  = 3702;//退款超时 退款成功


}
