-- The database of the SAM key card maker (PostgreSQL): the SAM types, the production orders, the
-- cards made for them and the operation log.
CREATE SCHEMA IF NOT EXISTS w_acc_tk;

CREATE TABLE w_acc_tk.w_ic_sam_type (
    sam_type_code  varchar(10) PRIMARY KEY,
    sam_type_desc  varchar(50) NOT NULL
);

-- finish_flag: 0 nothing made, 1 partly made, 2 complete
CREATE TABLE w_acc_tk.w_ic_sam_order_plan (
    order_no          varchar(20) PRIMARY KEY,
    sam_type_code     varchar(10) NOT NULL,
    start_logic_no    varchar(16) NOT NULL,
    order_num         integer     NOT NULL,
    finish_num        integer     NOT NULL DEFAULT 0,
    finish_flag       char(1)     NOT NULL DEFAULT '0',
    make_card_oper    varchar(20),
    make_card_time    timestamp,
    remark            varchar(100),
    audit_order_oper  varchar(20),
    audit_order_time  timestamp
);

-- bad_card_flag: 1 when the card came back with no physical number
CREATE TABLE w_acc_tk.w_ic_sam_issue_detail (
    logic_no            varchar(16) PRIMARY KEY,
    phy_no              varchar(32),
    card_producer_code  varchar(10),
    order_no            varchar(20) NOT NULL,
    sam_type_code       varchar(10),
    bad_card_flag       char(1)     NOT NULL,
    oper_id             varchar(20) NOT NULL,
    issue_time          timestamp   NOT NULL
);

CREATE TABLE w_acc_tk.w_ic_operate_log (
    oper_id      varchar(20),
    module_id    varchar(10),
    oper_type    varchar(20),
    description  varchar(200),
    oper_time    timestamp NOT NULL
);
