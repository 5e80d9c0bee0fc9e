<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/sino.tld" prefix="sino" %>
<html>
<head><title>SINO</title></head>
<body>
<p>SINO 基础框架已启动。</p>
<p><sino:copyRight/></p>
</body>
</html>
