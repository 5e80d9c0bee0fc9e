/*
 * Defaults and lookup tables for an FTP client: port, anonymous login, timeouts and English month
 * abbreviations.
 */
package com.dradatro.base.constant;

public interface FTPConstant {

    String USER_DIR_PROP = "user.dir";

    int DEFAULT_FTP_PORT = 21;

    String DEFAULT_FTP_USER = "anonymous";

    String DEFAULT_FTP_PASS = "anonymous";

    int MAX_CONNECT_TIME = 5;

    int SOCKET_TIME_OUT = 30000;

    int WAIT_TIME = 5000;

    String UNIX_FTP_FLAG = "-";

    String JAN_ENG = "JAN";

    String FEB_ENG = "FEB";

    String MAR_ENG = "MAR";

    String APR_ENG = "APR";

    String MAY_ENG = "MAY";

    String JUN_ENG = "JUN";

    String JUL_ENG = "JUL";

    String AUG_ENG = "AUG";

    String SEP_ENG = "SEP";

    String OCT_ENG = "OCT";

    String NOV_ENG = "NOV";

    String DEC_ENG = "DEC";

    /**
     * The index is the month number minus one, so 0 maps to JAN and 11 maps to DEC.
     */
    String[] MONTHS_ENG = {JAN_ENG, FEB_ENG, MAR_ENG, APR_ENG, MAY_ENG,
            JUN_ENG, JUL_ENG, AUG_ENG, SEP_ENG, OCT_ENG, NOV_ENG, DEC_ENG};

    /**
     * Parallel to COMM_HEADER_ARR by index. For example, USER at index 0 pairs with 331, and QUIT
     * at index 10 pairs with 221.
     */
    String[] COMMAND_ARR = {"USER", "PASS", "TYPE B", "PORT",
            "LIST", "NLST", "PWD", "STAT", "SYST", "SITE", "QUIT"};

    /**
     * Must stay the same length and order as COMMAND_ARR. PORT and TYPE B both expect 200, and
     * LIST and NLST both expect 150.
     */
    String[] COMM_HEADER_ARR = {"331", "230", "200", "200",
            "150", "150", "257", "211", "215", "214", "221"};
}
