/*
 * Parses a servlet request into named parameters and uploaded file descriptors, then serves them
 * through request-like accessors. For multipart POST bodies, transData reads the whole body into
 * one byte array. It takes the first line as the boundary and walks the array with the shared
 * cursor currIndex, alternating getDataHeader and proDataSection for each part. Form fields go
 * into fieldMap, and files become UploadFile entries that point into the shared buffer. Other
 * requests copy the container's parameters instead. Every public accessor except getLocale and
 * contains requires transData to have run first.
 */
package com.dradatro.base.web.request.upload;

import com.dradatro.base.config.ConfigLoader;
import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.InitException;
import com.dradatro.base.exception.UploadException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.ArrUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.UploadValidator;
import com.dradatro.base.web.CheckBoxProp;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <p>Title: 处理上传请求的解析类</p>
 * <p>Description: 将request内的流数据按 multipart/form-data 格式转换成相应的数据, 包括参数，附件</p>
 */
public class RequestParser{
    private String separator = "";
    private String boundary = "";
    /**
     * Taken from the Content-Length header, so it is -1 or 0 when the length is unknown or empty,
     * and nothing is read then.
     */
    private int totalBytes = 0; // 当前上传的总长度
    private int currIndex = 0; // 当前的Byte[]数组移动的索引位置
    private int startData = 0; // 当前段的有效数据开始索引位置
    private int endData = 0; // 当前数据段的有效数据结束索引位置
    /**
     * Adds up the byte length of each part that has a non-empty file name, before any MacBinary
     * adjustment.
     */
    long totalFileSize = 0L; // 总文件大小
    /**
     * Maps each parameter name to a List of values; checkbox parsing may also fill it with lists
     * built from the hidden field.
     */
    private Map fieldMap = null; //存放所有数据map
    private List uploadFiles = null; //上传文件列表
    private boolean initFlag = false;
    private byte[] uploadByteArr; //存放所有流数据
    private ServletContext servletContext;
    private HttpServletRequest req = null;
    boolean isMultipart = false; //是否处于多数据标志
    private static String MULTIPART_FORM = "multipart/form-data";
    private static String POST_METHOD = "POST";
    private UploadFileSaver fileSaver = null;

    /**
     * Used to re-decode field names, field values and file names; it is replaced by the request's
     * character encoding when one is set.
     */
    private String encoding = "GBK";
    private CheckBoxProp checkBoxProp = null;
    /**
     * When true, the Object overload of setParameter drops values posted under the checkbox name,
     * so that name is filled only by initCheckPropData.
     */
    private boolean hasCheckBox = false; //页面是否有checkbox组的标志


    public RequestParser() {
        fieldMap = new HashMap();
        uploadFiles = new ArrayList();
        separator = WorldConstant.FILE_SEPARATOR;
    }

    /**
     * 设置checkbox组数据的属性
     * @param checkBoxProp CheckBoxProp：Checkbox组属性对象
     */
    public void setCheckBoxProp(CheckBoxProp checkBoxProp){
        if (checkBoxProp != null){
            this.checkBoxProp = checkBoxProp;
            hasCheckBox = true;
        }
    }

    /**
     * 其作用是按照 multipart/form-data 格式取出客户端上传的数据，无论其数据是∶普通数据还是上传文件对
     * @param req HttpServletRequest
     * @throws UploadException
     */
    public void transData(HttpServletRequest req) throws UploadException {
        this.req = req;
        String tempEncoding = req.getCharacterEncoding();
        if (!StrUtil.isEmpty(tempEncoding)){
            // The encoding must be settled before parsing, because parseRequestData decodes with
            // it.
            encoding = tempEncoding;
        }
        String contentType = StrUtil.nullToString(req.getContentType());
        String method = req.getMethod();
        if (contentType.startsWith(MULTIPART_FORM) &&
             method.equals(POST_METHOD)) {
            servletContext = req.getSession().getServletContext();
            uploadFormData();
            // Runs after the body is parsed, so query-string values are appended after any body
            // values of the same name.
            parseQueryStr();
        }
        else {
            Enumeration nameEnum = req.getParameterNames();
            if (nameEnum.hasMoreElements()){
                String name = "";
                String[] valueArr = null;
                while (nameEnum.hasMoreElements()){
                    name = nameEnum.nextElement().toString();
                    valueArr = req.getParameterValues(name);
                    // Uses the array overload, which replaces any existing list instead of
                    // appending, and does not skip the checkbox name.
                    setParameter(name, valueArr);
                }
            }
        }
        // Set before initCheckPropData, because that method calls getParameter, which goes through
        // validateInit.
        initFlag = true;
        if (hasCheckBox) {
            initCheckPropData(); //在初始checkboxProp中的其它字段数据
        }
        fileSaver = new UploadFileSaver(this);
    }


    /**
     * 为有checkbox内容的HTML设置checkBoxProp
     */
    private void initCheckPropData() throws UploadException {
        validateInit("initCheckPropData");
        // The hidden field holds rows separated by "$$$"; each row holds fields separated by
        // "@@@", each written as name:value. For example, "id:3$$$id:5" gives two rows with one
        // field each.
        String checkBoxValue = getParameter(
                "$$$CHECK_BOX_HIDDEN$$$");

        String[] checkedArr = StrUtil.splitStr(checkBoxValue,
                "$$$");
        if (checkedArr != null) {
            int rowCount = checkedArr.length;
            String tmpValue = checkedArr[0];
            String[] fieldValArr = StrUtil.splitStr(tmpValue,
                    "@@@");
            // The field count comes from the first row only and is then applied to every row.
            int fieldCount = fieldValArr.length;
            String fieldName = "";
            int index = -1;
            // Resets each field named in the first row to an empty list, so values parsed from the
            // normal form are discarded in favor of the checkbox rows.
            if (checkBoxProp.isIgnoreOtherField()) {
                for (int i = 0; i < fieldValArr.length; i++) {
                    tmpValue = fieldValArr[i];
                    index = tmpValue.indexOf(":");
                    if (index != -1) {
                        fieldName = tmpValue.substring(0, index);
                        fieldName = StrUtil.getJavaField(fieldName);
                        fieldMap.put(fieldName, new ArrayList());
                    }
                }
            }
            String fieldValue = "";
            List fieldValues = null;
            for (int i = 0; i < rowCount; i++) {
                tmpValue = checkedArr[i];
                fieldValArr = StrUtil.splitStr(tmpValue, "@@@");
                for (int j = 0; j < fieldCount; j++) {
                    tmpValue = fieldValArr[j];
                    index = tmpValue.indexOf(":");
                    if (index != -1){
                        fieldName = tmpValue.substring(0, index);
                        fieldValue = tmpValue.substring(index + 1);
                        fieldName = StrUtil.getJavaField(fieldName);
                        fieldValues = (List) fieldMap.get(fieldName);
                        if (fieldValues == null){
                            fieldValues = new ArrayList();
                        }
                        // "EMPTY_CONTENT" is the marker for an empty value; it is stored as "".
                        if (fieldValue.equals("EMPTY_CONTENT")){
                            fieldValue = "";
                        }
                        fieldValues.add(fieldValue);
                        fieldMap.put(fieldName, fieldValues);
                    }
                }
            }
            // With one field per row whose name differs from the checkbox name, only the value
            // from the last row is also added under the checkbox name. For "id:3$$$id:5", that
            // adds "5".
            if ((fieldCount == 1) && (!checkBoxProp.getName().equals(fieldName))) {
                fieldName = checkBoxProp.getName();
                fieldValues = (List) fieldMap.get(fieldName);
                if (fieldValues == null) {
                    fieldValues = new ArrayList();
                }
                if (fieldValue.equals("EMPTY_CONTENT")) {
                    fieldValue = "";
                }
                fieldValues.add(fieldValue);
                fieldMap.put(fieldName, fieldValues);
            }
        }
    }

    /**
     * 调用本方法取得解析后的request对象
     * @return HttpServletRequest
     * @throws UploadException
     */
    public HttpServletRequest getRequest() throws UploadException{
        validateInit("getRequest");
        return req;
    }

    public Iterator getParameterNames() throws UploadException {
        validateInit("getParameterNames");
        return fieldMap.keySet().iterator();
    }

    /**
     * 调用本方法取得指定参数名称的参数值
     */
    public String getParameter(String fieldName) throws UploadException{
        validateInit("getParameter");
        String[] tempArr = getParameterValues(fieldName);
        // Returns "" both for an unknown name and for an empty value list, so callers cannot tell
        // the two apart; use contains for that.
        return (tempArr != null && tempArr.length > 0 ? tempArr[0] : "");
    }

    public Object getAttribute(String attrName) throws UploadException {
        validateInit("getAttribute");
        Object attributeValue = req.getAttribute(attrName);
        // Empty attributes, as judged by StrUtil.isEmpty, come back as "" instead of their own
        // value.
        if (StrUtil.isEmpty(attributeValue)) {
            attributeValue = "";
        }
        return attributeValue;
    }


    public java.util.Enumeration getAttributeNames() throws
            UploadException {
        validateInit("getAttributeNames");
        return req.getAttributeNames();
    }


    public String getRequestURI() throws UploadException {
        validateInit("getRequestURI");
        return req.getRequestURI();
    }


    public java.lang.StringBuffer getRequestURL() throws UploadException {
        validateInit("getRequestURL");
        return req.getRequestURL();
    }

    public ServletContext getServletContext() throws UploadException{
        validateInit("getServletContext");
        return servletContext;
    }

    public javax.servlet.http.HttpSession getSession() throws UploadException{
        validateInit("getSession");
        return req.getSession();
    }

    public HttpSession getSession(boolean create) throws UploadException{
        validateInit("getSession");
        return req.getSession(create);
    }

    /**
     * 调用本方法取得指定参数名称的多参数值,该方法适用于指定名称为复选框的情状
     * @return 指定参数所带有的多个参数值
     */
    public String[] getParameterValues(String fieldName) throws UploadException{
        validateInit("getParameterValues");
        String[] retArr = null;
        // Returns null for a null or unknown name; otherwise it copies the stored list into a new
        // array.
        if (fieldName != null && fieldMap.containsKey(fieldName)){
            List retList = (List)fieldMap.get(fieldName);
            retArr = new String[retList.size()];
            retList.toArray(retArr);
        }
        return retArr;
    }

    /**
     * 上传数据到WEB服务器
     * @throws UploadException
     */
    private void uploadFormData() throws UploadException{
        uploadStreamData();
        try {
            // hasField reads the first line into boundary and leaves currIndex on its '\r'. The
            // increment moves the cursor to the '\n', where getDataHeader starts its search.
            if (totalBytes > 0 && hasField()){
                currIndex ++;
                parseRequestData();
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.logError(ex);
            throw new UploadException(ex);
        }

    }

    /**
     * 重新分解URL中的数据，增强WEB程序使用 GET到服务器的参数值
     */
    private void parseQueryStr(){
        String queryStr = req.getQueryString();
        if (!StrUtil.isEmpty(queryStr)){
            // Splits on "&" and then on the first "=" only, so "a=b=c" stores "b=c" under "a".
            // Values are stored as they appear in the query string, without URL decoding.
            String[] queryArr = StrUtil.splitStr(queryStr, "&");
            if (queryArr != null && queryArr.length > 0){
                int dataCount = queryArr.length;
                int index = -1;
                String arrElement = "";
                for (int i = 0; i < dataCount; i++){
                    arrElement = queryArr[i];
                    index = arrElement.indexOf("=");
                    if (index == -1) {
                        //没有"="的参数按空值处理
                        setParameter(arrElement, "");
                    } else {
                        setParameter(arrElement.substring(0, index),
                                arrElement.substring(index + 1));
                    }
                }
            }
        }
    }

    /**
     * 得到Request中的所有流内容，放入Byte[]中内，方便下一步处理
     * @throws UploadException
     */
    private void uploadStreamData() throws UploadException{
        totalBytes = req.getContentLength();
        try {
            // The size limit is checked against the declared Content-Length before any bytes are
            // read; a config failure is rethrown as UploadException.
            long totalBSize = ConfigLoader.loadUploadConfig().getTotalBSize();
            if (totalBytes > totalBSize){
                throw new UploadException("上载数据总长度超过限定值“" + totalBSize + "”");
            }
        } catch (ConfigException ex) {
            ex.printLog();
            throw new UploadException(ex);
        }
        if (totalBytes > 0){
            uploadByteArr = new byte[totalBytes];
            int totalRead = 0;
            int readBytes = 0;
            int endIndex = 0;
            InputStream inStream = null;
            try {
                inStream = req.getInputStream();
                // read may return fewer bytes than asked for, so the loop keeps asking for the
                // remaining totalBytes - totalRead bytes until the buffer is full or the stream
                // ends.
                while (totalRead < totalBytes && totalRead >= 0){
                    endIndex = totalBytes - totalRead;
                    readBytes = inStream.read(uploadByteArr, totalRead, endIndex);
                    if (readBytes == -1){
                        break;
                    }
                    totalRead += readBytes;
                }
            } catch (IOException ex) {
                Logger.logError(ex);
                throw new UploadException(ex);
            }
            finally {
                try {
                    if (inStream != null){
                        // The stream is closed in finally even when reading fails; a close failure
                        // is rethrown with only its message.
                        inStream.close();
                    }
                } catch (IOException ex1) {
                    Logger.logError(ex1);
                    throw new UploadException(ex1.getMessage());
                }
            }
        }
    }

    /**
     * 读取首行的boundary, 识别出HTTP附加的数据类型:段落　或者　多重段落
     * 是多重段落则返回TRUE
     */
    private boolean hasField(){
        boolean retVal = false;
        // Copies bytes up to the first '\r' into boundary, one byte per char. For a body that
        // starts with "--XYZ\r\n", boundary becomes "--XYZ" and currIndex stops at 5.
        while (currIndex < totalBytes){
            if (uploadByteArr[currIndex] == '\r'){
                isMultipart = true;
                break;
            }
            boundary += (char) uploadByteArr[currIndex];
            currIndex++;
        }
        // The result depends only on where the scan stopped: any position other than 1 returns
        // true.
        if (currIndex != 1){
            retVal = true;
        }
        return retVal;
    }

    /**
     * 按boundary对所有数据包进行分段解析，将每一段数据解码出其中的参数
     * 信息，分类存放置Map内
     * @throws UploadException
     */
    private void parseRequestData() throws UploadException,
            UnsupportedEncodingException {
        String dataHeader = "";
        String fieldName = "";
        String fileName = "";
        String contentType = "";
        boolean isFile = false;
        UploadFile uploadFile = null;
        String fieldValue = null;
        int endIndex = -1;
        // Each pass handles one part: it reads the header, finds the data span, records a file or
        // field, and then checks what follows the boundary.
        while (currIndex < totalBytes) {
            dataHeader = getDataHeader();
            // getDataHeader leaves the cursor on the second '\r' of the blank line; skipping two
            // bytes puts it on the first data byte.
            currIndex += 2;
            // The field name is taken using quote positions 1 and 2 of the header, and the file
            // name using positions 3 and 4.
            fieldName = StrUtil.getBetwStr(dataHeader, "\"", 1, 2);
            //标记为文件
            isFile = dataHeader.indexOf("filename") > 0;
            if (isFile) {
                fileName = StrUtil.getBetwStr(dataHeader, "\"", 3, 4);
                if (!StrUtil.isEmpty(fileName)) {
                    // Keeps only the last path segment. If the platform separator is absent, the
                    // other slash is tried, so "C:\\docs\\a.txt" becomes "a.txt" where the
                    // separator is "/".
                    int index = fileName.lastIndexOf(separator) + 1;
                    String tmpSeparator = separator + 1;
                    if (index == 0) {
                        tmpSeparator = (separator.equals("/") ? "\\" : "/");
                        index = fileName.lastIndexOf(tmpSeparator) + 1;
                    }
                    if (index > 0) {
                        fileName = fileName.substring(index);
                    }
                    contentType = StrUtil.getStrAfter(dataHeader,
                            "Content-Type:");
                    contentType = contentType.trim();
                }
            }
            proDataSection();
            // proDataSection leaves endData at 0 when no later boundary is found, which ends the
            // parse.
            if (endData == 0) {
                break;
            }
            if (isFile && fileName.length() > 0) {
                totalFileSize += (endData - startData + 1);
            }
            if (isFile && fileName.length() > 0) {
                uploadFile = new UploadFile();
                // The file is handed the whole request buffer along with its start offset and size
                // instead of its own byte range.
                uploadFile.setUploadByteArr(uploadByteArr);
                uploadFile.setFieldName(fieldName);
                fileName = new String(fileName.getBytes(), encoding);
                uploadFile.setFileName(fileName);
                uploadFile.setContentType(contentType);
                //如果为Macbinary模式下,去除128个字符串
                if (contentType.indexOf("application/x-macbinary") >= 0) {
                    startData += 128;
                }
                // startData and endData are both inclusive. A part whose data occupies bytes 100
                // to 149 has size 149 - 100 + 1 = 50.
                uploadFile.setSize(endData - startData + 1);
                uploadFile.setStartData(startData);
                uploadFiles.add(uploadFile);
            }
            else {
                endIndex = endData - startData + 1;
                // Skips the value when the computed span is negative or at least the body length.
                if (startData >= 0 && endIndex >= 0 && endIndex < totalBytes){
                    fieldValue = new String(uploadByteArr, startData,
                            endIndex);
                    // The name and value are rebuilt from their platform-default bytes using the
                    // request encoding.
                    fieldName = new String(fieldName.getBytes(), encoding);
                    fieldValue = new String(fieldValue.getBytes(),
                            encoding);
                    setParameter(fieldName, fieldValue);
                }
            }
            //测试是否已读取到文件流最后的位置
            if ((char) uploadByteArr[currIndex + 1] == '-') {
                break;
            }
            // Skips the "\r\n" after the boundary so the next getDataHeader starts at the next
            // part's header.
            currIndex += 2;
        }
    }

    /**
     * 获取当前包相关的头信息头,使用'\r\n\r\n'作为分隔符
     * 返回字符串中间有\r\n构成
     */
    private String getDataHeader(){
        String dataHeader = "";
        int start = currIndex;
        int end = 0;
        boolean found = false;
        // Looks for '\r' at i and '\r' at i + 2, which marks the "\r\n\r\n" that ends a part
        // header.
        while (!found && (currIndex + 2)< (uploadByteArr.length - 1)){
            if (uploadByteArr[currIndex] == '\r' &&
                    uploadByteArr[currIndex + 2] == '\r'){
                found = true;
                // end is the last header byte, and the cursor moves to the second '\r'. If the
                // pattern is not found, end stays 0 and the header is built from start through
                // index 0.
                end = currIndex - 1;
                currIndex += 2;
            }
            else {
                currIndex++;
            }
        }
        // The header is decoded with the platform default charset, and its text keeps the inner
        // "\r\n" line breaks.
        dataHeader = new String(uploadByteArr, start, end - start + 1);
        return dataHeader;
    }

    /**
     * 处理当前数据段的字节数组索引值,
     * 使用记忆下标,在二进制数组中移动，避免采用截取字符串方式，
     * 以便于对文件尺寸的控制
     */
    private void proDataSection(){
        // Matches boundary byte by byte from the current cursor; a mismatch resets the match to
        // the boundary's first character and moves on to the next byte.
        int searchPos = currIndex;
        int keyPos = 0;
        int boundaryLen = boundary.length();
        startData = currIndex;
        endData = 0;
        while (boundary.length() > keyPos && searchPos < totalBytes){
            if (uploadByteArr[searchPos] == (byte) boundary.charAt(keyPos)){
                //寻找到boundary最后位置
                if (keyPos == boundaryLen - 1){
                    //定位数据名和边界分割名中间的\r\n字符串
                    endData = searchPos - boundaryLen + 1 - 3;
                    break;
                }
                keyPos++;
            }
            else {
                keyPos = 0;
            }
            searchPos ++;
        }
        // Moves the cursor just past the matched boundary: 193 + 5 + 3 = 201. When nothing
        // matched, endData is 0 and the cursor goes to boundaryLen + 3.
        currIndex = endData + boundaryLen + 3;
    }

    /**
     * Appends to any existing list, so repeated names keep every value in arrival order. Blank
     * names are ignored.
     */
    private void setParameter(String fieldName, Object fieldValue){
        if (hasCheckBox) {
            String checkBoxName = checkBoxProp.getName();
            if (fieldName.equals(checkBoxName)) {
                return;
            }
        }
        if (!StrUtil.isEmpty(fieldName)){
            List tempList = null;
            if (fieldMap.containsKey(fieldName)) {
                tempList = (List)fieldMap.get(fieldName);
            }
            else {
                tempList = new ArrayList();
            }
            tempList.add(fieldValue);
            fieldMap.put(fieldName, tempList);
        }
    }

    /**
     * 调用本方法取得上传文件保存对象
     * 通过取得的文件保存对象调用对应的保存方法，将上传的文件保存至指定目录
     * @return 文件保存对象
     */
    public UploadFileSaver getFileSaver() throws UploadException{
        validateInit("getFileSaver");
        if (uploadFiles.size() > 0){
            UploadFile[] files = new UploadFile[uploadFiles.size()];
            files = (UploadFile[]) uploadFiles.toArray(files);
            // The saver is built in transData; here it receives the parsed files, and only when at
            // least one file exists.
            fileSaver.setFiles(files);
        }
        return fileSaver;
    }
    private void setParameter(String name, String[] valueArr){
        if (!StrUtil.isEmpty(name)){
            if (valueArr == null){
                // A null array is stored as a null entry under the name, unlike the Object
                // overload, which always stores a list.
                fieldMap.put(name, valueArr);
            }
            else {
                fieldMap.put(name, ArrUtil.arrToList(valueArr));
            }
        }
    }

    /**
     * Builds a new map from name to a String[] copy, so changes to the result do not reach
     * fieldMap.
     */
    public Map getParameterMap() throws UploadException {
        validateInit("getParameterMap");
        Map paraMap = new HashMap();
        Iterator fieldNames = getParameterNames();
        String fieldName = "";
        String[] fieldValues = null;
        while (fieldNames != null && fieldNames.hasNext()){
            fieldName = String.valueOf(fieldNames.next());
            fieldValues = getParameterValues(fieldName);
            paraMap.put(fieldName, fieldValues);
        }
        return paraMap;
    }

    /**
     * Unlike the other accessors, it skips validateInit and uses req directly, so it needs
     * transData to have set req.
     */
    public Locale getLocale(){
        return req.getLocale();
    }

    public boolean contains(String fieldName){
        boolean contains = false;
        // Blank names always give false. It also works before transData, since it reads only
        // fieldMap.
        if (!StrUtil.isEmpty(fieldName)){
            contains = fieldMap.containsKey(fieldName);
        }
        return contains;
    }

    /**
     * 检查用户是否初始化
     * @throws UploadException
     */
    private void validateInit(String method) throws UploadException{
        try {
            // Throws when initFlag is false, naming the calling method and transData as the
            // required first call. The InitException is wrapped in UploadException.
            UploadValidator.validateInit(initFlag, this.getClass(),
                    method, "transData");
        } catch (InitException ex) {
            throw new UploadException(ex);
        }
    }
}
