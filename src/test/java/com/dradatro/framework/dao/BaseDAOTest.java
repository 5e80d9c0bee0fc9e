/*
 * Exercises an employee DAO, built from a DTO, an SQL producer and BaseDAO, against two small
 * tables that setUp recreates for every test on a pooled connection. Each test builds a fresh DAO
 * for each operation through the dao helper, so every call carries its own DTO values and shares
 * only the connection. The create, update and delete tests read the table back with plain JDBC to
 * check what the DAO wrote. The paging tests pass the producer straight to PageQueryDAO or
 * PageStatisDAO and read the rows and HTML those put into request attributes.
 */
package com.dradatro.framework.dao;

import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.query.GridPageSession;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.dto.CheckBoxDTO;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.exception.DataHandleException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.framework.dto.BaseUserDTO;
import com.dradatro.framework.sql.BaseSQLProducer;
import com.dradatro.testsupport.FakeRequest;
import com.dradatro.testsupport.PooledConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A DAO and its SQL producer in the shape DAOCodeProducer / SQLCodeProducer write them,
 * run through BaseDAO, DBOperator, SimpleQuery, PageQueryDAO and PageStatisDAO on the pooled database.
 */
public class BaseDAOTest {

    /**
     * Carries one DAO_EMP row as three string properties. The tests expect getDataByPrimaryKey to
     * return this type once its class name is set on the DAO.
     */
    public static class DaoEmpDTO extends CheckBoxDTO {
        /**
         * Fields start as empty strings, so a DTO built with the no-argument constructor binds ""
         * rather than null for any property left unset.
         */
        private String empId = "";
        private String deptId = "";
        private String empName = "";

        public DaoEmpDTO() {
        }

        /**
         * Arguments map to EMP_ID, DEPT_ID and EMP_NAME, in that order.
         */
        DaoEmpDTO(String empId, String deptId, String empName) {
            this.empId = empId;
            this.deptId = deptId;
            this.empName = empName;
        }

        public String getEmpId() { return empId; }
        public void setEmpId(String empId) { this.empId = empId; }
        public String getDeptId() { return deptId; }
        public void setDeptId(String deptId) { this.deptId = deptId; }
        public String getEmpName() { return empName; }
        public void setEmpName(String empName) { this.empName = empName; }
    }

    /** As SQLCodeProducer writes it: one SQLModel a method, foreign keys dispatched by their java name. */
    public static class DaoEmpModel extends BaseSQLProducer {
        public DaoEmpModel(BaseUserDTO userAccount, DaoEmpDTO dtoParameter) {
            super(userAccount, dtoParameter);
        }

        /**
         * The cast holds because the only constructor takes a DaoEmpDTO and hands it to the base
         * producer as dtoParameter.
         */
        private DaoEmpDTO dto() {
            return (DaoEmpDTO) dtoParameter;
        }

        public SQLModel getDataCreateModel() {
            return model("INSERT INTO DAO_EMP (EMP_ID, DEPT_ID, EMP_NAME) VALUES (?, ?, ?)",
                    dto().getEmpId(), dto().getDeptId(), dto().getEmpName());
        }

        public SQLModel getDataUpdateModel() {
            // Arguments follow the order of the placeholders, so the key comes last here although
            // it comes first in the insert.
            return model("UPDATE DAO_EMP SET DEPT_ID = ?, EMP_NAME = ? WHERE EMP_ID = ?",
                    dto().getDeptId(), dto().getEmpName(), dto().getEmpId());
        }

        public SQLModel getDataDeleteModel() {
            return model("DELETE FROM DAO_EMP WHERE EMP_ID = ?", dto().getEmpId());
        }

        public SQLModel getPrimaryKeyDataModel() {
            return model("SELECT EMP_ID, DEPT_ID, EMP_NAME FROM DAO_EMP WHERE EMP_ID = ?", dto().getEmpId());
        }

        /**
         * Any foreign key name other than "deptId" yields a null model; the name is the Java
         * property name, not the column name. ORDER BY EMP_ID gives the tests a fixed row order.
         */
        public SQLModel getDataByForeignKeyModel(String foreignKey) {
            SQLModel sqlModel = null;
            if (foreignKey.equals("deptId")) {
                sqlModel = model("SELECT EMP_ID, DEPT_ID, EMP_NAME FROM DAO_EMP WHERE DEPT_ID = ? ORDER BY EMP_ID",
                        dto().getDeptId());
            }
            return sqlModel;
        }

        /**
         * Uses the same name dispatch as the select, so any other name also yields a null model.
         */
        public SQLModel getDeleteByForeignKeyModel(String foreignKey) {
            SQLModel sqlModel = null;
            if (foreignKey.equals("deptId")) {
                sqlModel = model("DELETE FROM DAO_EMP WHERE DEPT_ID = ?", dto().getDeptId());
            }
            return sqlModel;
        }

        public SQLModel getPageQueryModel() {
            // The same name is bound twice. When it is empty the first comparison is true and
            // every row matches; otherwise EMP_NAME LIKE filters with a pattern the caller
            // supplies, such as "E1%".
            return model("SELECT EMP_ID, DEPT_ID, EMP_NAME FROM DAO_EMP WHERE (? = '' OR EMP_NAME LIKE ?) ORDER BY EMP_ID",
                    dto().getEmpName(), dto().getEmpName());
        }
    }

    /** As DAOCodeProducer writes it. */
    public static class DaoEmpDAO extends BaseDAO {
        public DaoEmpDAO(BaseUserDTO userAccount, DaoEmpDTO dtoParameter, Connection conn) {
            super(userAccount, dtoParameter, conn);
        }

        /**
         * Stores the producer in the inherited sqlProducer field; the cast means only a DaoEmpDTO
         * is accepted.
         */
        protected void initSQLProducer(BaseUserDTO userAccount, DTO dtoParameter) {
            DaoEmpDTO dtoPara = (DaoEmpDTO) dtoParameter;
            super.sqlProducer = new DaoEmpModel(userAccount, dtoPara);
        }
    }

    /**
     * Arguments are given in the order of the ? markers in sqlStr and are copied into a resizable
     * ArrayList rather than passed as the fixed-size Arrays.asList view.
     */
    static SQLModel model(String sqlStr, Object... args) {
        SQLModel sqlModel = new SQLModel();
        sqlModel.setSqlStr(sqlStr);
        sqlModel.setArgs(new ArrayList(Arrays.asList(args)));
        return sqlModel;
    }

    private Connection conn;

    @Before
    public void setUp() throws Exception {
        // DAO_EMP is dropped before DAO_DEPT because it references it. Only departments 1 and 2
        // exist, which is what makes department 7 a foreign key violation later. The returned
        // connection serves every DAO in the test.
        conn = PooledConnection.execute("DROP TABLE IF EXISTS DAO_EMP",
                "DROP TABLE IF EXISTS DAO_DEPT",
                "CREATE TABLE DAO_DEPT (DEPT_ID INT PRIMARY KEY)",
                "INSERT INTO DAO_DEPT VALUES (1), (2)",
                "CREATE TABLE DAO_EMP (EMP_ID INT PRIMARY KEY, DEPT_ID INT NOT NULL REFERENCES DAO_DEPT,"
                        + " EMP_NAME VARCHAR(30) NOT NULL)");
    }

    @After
    public void tearDown() {
        // Closes the connection opened in setUp after each test.
        DBManager.closeDBConnection(conn);
    }

    /**
     * Setting the DTO class name is why the tests expect typed results: getDataByPrimaryKey gives
     * a DaoEmpDTO and getDataByForeignKey gives a DTOSet. rowDAO, built without it, gives a
     * RowSet.
     */
    private DaoEmpDAO dao(String empId, String deptId, String empName) throws Exception {
        DaoEmpDAO dao = new DaoEmpDAO(new BaseUserDTO(), new DaoEmpDTO(empId, deptId, empName), conn);
        dao.setDTOClassName(DaoEmpDTO.class.getName());
        return dao;
    }

    /**
     * Joins the names with single spaces in EMP_ID order, for example "Ann Bea Cid", and returns
     * "" for an empty table; trim drops the trailing space.
     */
    private String names() throws Exception {
        Statement st = conn.createStatement();
        ResultSet rs = st.executeQuery("SELECT EMP_NAME FROM DAO_EMP ORDER BY EMP_ID");
        StringBuilder names = new StringBuilder();
        while (rs.next()) {
            names.append(rs.getString(1)).append(' ');
        }
        st.close();
        return names.toString().trim();
    }

    @Test
    public void daoCreatesUpdatesSelectsAndDeletesByKeyAndForeignKey() throws Exception {
        // Rows 1 Ann and 2 Bob go to department 1 and row 3 Cid to department 2. The update then
        // renames row 2 to Bea, leaving Ann Bea Cid.
        dao("1", "1", "Ann").createData();
        dao("2", "1", "Bob").createData();
        dao("3", "2", "Cid").createData();
        dao("2", "1", "Bea").updateData();
        assertEquals("Ann Bea Cid", names());

        // Only the key matters for a primary key lookup, so the other fields stay empty. Key 9
        // matches no row, and the DAO is expected to return null.
        DaoEmpDTO bea = (DaoEmpDTO) dao("2", "", "").getDataByPrimaryKey();
        assertEquals("Bea", bea.getEmpName());
        assertEquals("1", bea.getDeptId());
        assertNull(dao("9", "", "").getDataByPrimaryKey());
        // Department 1 holds Ann and Bea, so two DTOs come back, with Ann first because of ORDER
        // BY EMP_ID.
        DTOSet dept1 = (DTOSet) dao("", "1", "").getDataByForeignKey("deptId");
        assertEquals(2, dept1.getSize());
        assertEquals("Ann", ((DaoEmpDTO) dept1.getDTO(0)).getEmpName());

        DaoEmpDAO rowDAO = new DaoEmpDAO(new BaseUserDTO(), new DaoEmpDTO("", "2", ""), conn);
        assertEquals("Cid", ((RowSet) rowDAO.getDataByForeignKey("deptId")).getRow(0).getStrValue("EMP_NAME"));

        // Each delete is checked before the next one runs. deleteData removes Ann by key, the
        // foreign key delete removes Bea as the last member of department 1, and
        // deleteByPrimaryKey removes Cid, leaving the table empty.
        dao("1", "", "").deleteData();
        assertEquals("Bea Cid", names());
        dao("", "1", "").DeleteByForeignKey("deptId");
        assertEquals("Cid", names());
        dao("3", "", "").deleteByPrimaryKey();
        assertEquals("", names());
    }

    @Test
    public void daoErrorsSurface() throws Exception {
        // After each failing insert, names() shows that the earlier row survived and that the
        // failed row was not written.
        dao("1", "1", "Ann").createData();
        try {
            dao("1", "2", "Dup").createData();
            fail("duplicate key must fail");
        } catch (DataHandleException ex) {
            assertEquals("Ann", names());
        }
        try {
            dao("2", "7", "NoDept").createData();
            fail("foreign key violation must fail");
        } catch (DataHandleException ex) {
            assertEquals("Ann", names());
        }
        try {
            // The producer defines no model for getMuxData, so the test expects a QueryException
            // whose message names DaoEmpModel.
            dao("1", "", "").getMuxData();
            fail("a model the producer does not define must fail");
        } catch (QueryException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains("DaoEmpModel"));
        }
    }

    @Test
    public void pageQueryDAOPagesTheProducersQuery() throws Exception {
        // Creates E1 to E23 in department 1. The pattern "E1%" matches E1 and E10 to E19, which
        // makes 11 rows.
        for (int i = 1; i <= 23; i++) {
            dao(String.valueOf(i), "1", "E" + i).createData();
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        // The request asks for page 2 and records its attributes in attrs. The producer is passed
        // in directly, with no DAO.
        PageQueryDAO pageDAO = new PageQueryDAO(FakeRequest.request(null,
                FakeRequest.params("$$$WebGridCurrPage$$$", "2"), attrs, new HashMap<String, Object>()),
                conn, new DaoEmpModel(new BaseUserDTO(), new DaoEmpDTO("", "", "E1%")));
        // With 11 matches and 5 per page there are 3 pages. In EMP_ID order page 1 holds E1 and
        // E10 to E13, so page 2 runs from E14 to E18. The HTML shows 2/3 and a hidden total of 11.
        pageDAO.setPageSize(5);
        pageDAO.produceWebData();
        RowSet rows = (RowSet) attrs.get("SPLIT_DATA_VIEW");
        assertEquals(5, rows.getSize());
        assertEquals("E14", rows.getRow(0).getStrValue("EMP_NAME"));
        assertEquals("E18", rows.getRow(4).getStrValue("EMP_NAME"));
        String html = (String) attrs.get("SPLIT_PAGE_HTML");
        assertTrue(html, html.contains("2/3页"));
        assertTrue(html, html.contains("name=\"$$$WebGridTotalRecord$$$\" value=\"11\""));
    }

    @Test
    public void pageStatisDAOPagesThroughTheSessionResultSet() throws Exception {
        // Seven rows at 3 per page give 3 pages, the last of which holds only E7.
        for (int i = 1; i <= 7; i++) {
            dao(String.valueOf(i), "1", "E" + i).createData();
        }
        Map<String, Object> session = new HashMap<String, Object>();
        Map<String, Object> attrs = new HashMap<String, Object>();
        Map<String, String[]> params = FakeRequest.params();
        // An empty name matches all rows. The session map is where the DAO is expected to leave
        // its GridPageSession.
        PageStatisDAO statisDAO = new PageStatisDAO(new DaoEmpModel(new BaseUserDTO(), new DaoEmpDTO("", "", "")),
                FakeRequest.request(null, params, attrs, session));
        statisDAO.setPageSize(3);
        statisDAO.produceWebData();
        assertEquals("E1", ((RowSet) attrs.get("SPLIT_DATA_VIEW")).getRow(0).getStrValue("EMP_NAME"));
        assertTrue(session.get("GRID_PAGE_SESSION") != null);
        assertTrue((String) attrs.get("SPLIT_PAGE_HTML"), ((String) attrs.get("SPLIT_PAGE_HTML")).contains("1/3页"));

        // Changing the page parameter and calling produceWebData again on the same DAO moves to
        // page 3, which the test expects to be served through the stored session result set.
        params.put("$$$WebGridCurrPage$$$", new String[]{"3"});
        statisDAO.produceWebData();
        RowSet last = (RowSet) attrs.get("SPLIT_DATA_VIEW");
        assertEquals(1, last.getSize());
        assertEquals("E7", last.getRow(0).getStrValue("EMP_NAME"));
        ((GridPageSession) session.get("GRID_PAGE_SESSION")).freeData();
    }
}
