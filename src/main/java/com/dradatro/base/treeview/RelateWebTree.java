/*
 * Renders a tree of related nodes as nested HTML and writes the JavaScript that the markup calls.
 * The nodes come from a RelateTree with a RelateNode root. produceTreeData writes a header line
 * for the root, then walks the children depth-first into the inherited treeData buffer. A node's
 * opening span or div stays open while its children are written. It is closed only when a later
 * node at the same or a shallower level arrives, or when the tree's last node has been written.
 * producePageJs writes changeDisplay, goURL, openWindow and, if dragging is enabled, the
 * mouse-drag handlers into pageJs. The markup refers to these functions by name.
 */
package com.dradatro.base.treeview;

import com.dradatro.base.config.ConfigLoader;
import com.dradatro.base.config.PictureResource;
import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.NodeException;
import com.dradatro.base.util.StrUtil;

/**
 * 功能：树转换成页面时内部编码
 * <p/>
 * <p/>
 * <p/>
 * <B>注意：此处假设树所有的功能均是需要的，如果有的功能不需要，请重新修改css</B>
 */

class RelateWebTree extends WebTree {

   /**
    * Loaded in the constructor; supplies the default open, closed and document icons, though a
    * simple leaf's own picture resource takes precedence for its document icon.
    */
   private PictureResource picResource = null; //图标资源
   /**
    * Compared with equals against each rendered node; when reached, the still-open div and span
    * tags of its branch are closed.
    */
   private RelateNode lastNode = null; //最末结点，在起节点中对其自动闭合相应的threeDiv或treeSpan
   private RelateNode root = null; //keeping root's reference for the advance accessment
   /**
    * Nodes whose parent id equals this are wrapped in span rather than div, and the same id
    * selects the root branch inside the generated changeDisplay script.
    */
   private String rootId = ""; //根节点id

   /**
    * 功能：构造器，初始化相关数据
    *
    * @param tree 树形节点结构实例化
    */

   RelateWebTree(Tree tree) throws NodeException {
      super(tree);

      try {

         this.tree = tree;
         // The casts require a RelateNode root and a RelateTree; any other tree type fails here
         // with a ClassCastException.
         root = (RelateNode) tree.getRoot();
         rootId = root.getId();
         lastNode = (RelateNode) ((RelateTree) tree).getLastNode();

         // A ConfigException from loading icons is logged and rethrown as NodeException, so
         // construction fails rather than rendering without icons.
         picResource = ConfigLoader.loadPictureResource();

         treeData = new StringBuffer();
         pageJs = new StringBuffer();

         // Marks the output as stale so the first getTreeDataHtml or getPageJs call generates both
         // buffers.
         updateFlag(true);

      } catch (ConfigException ex) {
         ex.printLog();
         throw new NodeException("树形结构配置错误：" + ex.getMessage());
      }
   }

   /**
    * 功能：开始根节点描述
    */

   protected void startRoot() {

      /*
       *在构造树时，首先对根节点的描述进行了加粗
       */
      if (styleProperty.isProdLayer()) {
         // With prodLayer on, the whole tree sits in an absolutely positioned scrollable div;
         // endRoot closes it, so the two must be called as a pair.
         treeData.append("<div style=\"position: absolute; width: 100%; height: 100%; overflow-y:");
         treeData.append(styleProperty.getVerticalScroll());
         treeData.append("; overflow-x:");
         treeData.append(styleProperty.getHorizontalScroll());
         treeData.append("; z-index: 1\"");

         if (styleProperty.isCanDrag()) {
            // These handlers call functions that producePageJs emits only under the same canDrag
            // flag, keeping markup and script in step.
            treeData.append(" onmousedown=MouseDown(this) onmousemove=MouseMove() onmouseup=MouseUp()");
         }

         treeData.append(">");
      }

      //先建立根结点树,根据风格属性设置，初始化第一行内容
      treeData.append(
             "<div id=\"FIRST_LINE\" style=\"height:21px; background-image: url('/images/bg_01.gif');padding-top:4\">");
      treeData.append("<img src=\"/images/parenticon.gif\" alt=\"\" style=\"position:absolute\">");
      treeData.append("<font size=\"2\">");
      treeData.append("<b>");
      treeData.append("&nbsp;&nbsp;&nbsp;");
      treeData.append(escapeHtml(root.getDescript()));
      treeData.append("</b>");
      treeData.append("</font>");
      treeData.append("</div>");
   }

   /**
    * 功能：结束根节点描述
    */
   protected void endRoot() {
      if (styleProperty.isProdLayer()) {
         treeData.append("</div>");
      }
   }

   /**
    * 功能：产生<span>和<div>标记下的树节点数据
    */

   protected void produceTreeData() throws NodeException {
      startRoot();

      Nodes nodes = root.getChildren();
      RelateNode currNode = null;
      int nodesCount = nodes.getCount();

      // 如果只有一个子节点，则强制树展开
      if (nodesCount == 1) {
         // This writes to the shared StyleProperty instance, so initExpand stays true for any
         // later render that uses the same object.
         styleProperty.setInitExpand(true);
      }

      // Only the root's direct children are visited here; produceNodeData recurses into deeper
      // levels.
      for (int i = 0; i < nodesCount; i++) {
         currNode = (RelateNode) nodes.getNode(i);
         produceNodeData(currNode);
         currNode = null;
      }

      endRoot();
   }

   /**
    * 功能：递归产生节点及其子节点的页面数据
    * @param currNode 当前节点
    * @throws com.dradatro.base.exception.NodeException
    */
   private void produceNodeData(RelateNode currNode) throws NodeException {
      // The level of the node rendered just before this one decides how many still-open tags to
      // close first; if the current level is deeper, nothing is closed and this node nests inside
      // the previous one.
      RelateNode prevNode = (RelateNode) ((RelateTree) tree).getPrevNode(currNode);
      int currLevel = tree.getLevel(currNode);
      int prevLevel = tree.getLevel(prevNode);
      String endDiv = "</div>";
      String endDataStr = "";

      //对多出的层次关闭相应的<span>或<div>标记
      if (currLevel < prevLevel) {
         //if the parent is the root or not
         if (currNode.getParentId().equals(rootId)) {
            // Example: previous node at level 4, current direct root child at level 2; the open
            // tags are divs at levels 4 and 3 and a span at 2, so 4-2=2 divs close, then the span.
            endDataStr = StrUtil.getStrByCount(endDiv, prevLevel - currLevel);
            treeData.append(endDataStr);
            treeData.append("</span>");
         } else {
            //与前一个结点的级别之差+1
            endDataStr = StrUtil.getStrByCount(endDiv, prevLevel - currLevel + 1);
            treeData.append(endDataStr);
         }

      } else if (currLevel == prevLevel) {
         //如果结点的级别等于前一个结点,关闭前一个结点的标记

         //if the parent is the root or not
         if (currNode.getParentId().equals(rootId)) {
            treeData.append("</span>");
         } else {
            treeData.append(endDiv);
         }
      }

      //每一级结点的缩进长度
      String spaceStr = "&nbsp;&nbsp;";
      //缩进级别
      String emptyStr = StrUtil.getStrByCount(spaceStr, currLevel - 1);

      StringBuffer tarPageAttr = new StringBuffer(); //URL或JAVScript的String
      String displayAttr = ""; //展开关闭子树的 style 属性

      //如果节点初始化为展开的,不初始化时只需要对子树显示的属性进行设定
      if (!styleProperty.getInitExpand()) {
         // With the default hideLevel 2, a level-2 node is shown and its level-3 children start
         // hidden.
         if (currLevel > styleProperty.getHideLevel()) { //如果节点的级别大于初始化时展开的级别,则关闭
            displayAttr = " style=\"display:none\"";
         } else { //否则展开
            displayAttr = " style=\"display:block\"";
         }
      } else {
         //初始化展开子树
         displayAttr = " style=\"display:block\"";
      }

      String tarURL = currNode.getTarURL();
      if (!currNode.haveChild()) { //如果结点不存在子节点
         //-------------  在子树上展示对应的URL   -------------
         if (StrUtil.isEmpty(tarURL)) { //节点不存在URL的情况
            tarPageAttr.append(escapeHtml(currNode.getDescript()));
         } else {
            if (!StrUtil.isEmpty(currNode.getUserPara())) {
               // The user parameters are appended raw as a query string; escaping happens
               // afterwards, on the whole URL.
               tarURL = tarURL + "?" + currNode.getUserPara();
            }

            String onclickEvent = "goURL('";
            if (currNode.isPopup()) {
               // Escaped for JavaScript first and then for HTML, because the value sits in a JS
               // string literal inside an HTML attribute.
               onclickEvent = "openWindow('" + escapeHtml(escapeJs(currNode.getPopscript())) + "','";
            }

            // The empty href is neutralised by returning false, so navigation happens only through
            // goURL or openWindow.
            tarPageAttr.append("<a href=\"\" onClick=\"").append(onclickEvent);
            tarPageAttr.append(escapeHtml(escapeJs(tarURL)));
            tarPageAttr.append("'); return false;\">");
            tarPageAttr.append(escapeHtml(currNode.getDescript()));
            tarPageAttr.append("</a>");
         }

         //---------------  在树根上展示对应的URL -------------------
      } else if (!styleProperty.isShowParURL()) { //如果在根上不需要展示URL
         // The label's for attribute points at this node's image input, so clicking the text acts
         // like clicking the toggle image.
         tarPageAttr.append("<label for=\"image" +
                            escapeHtml(currNode.getId()) +
                            "\" onMouseOver=\"style.backgroundColor='orange'\" onMouseOut=\"style.backgroundColor=''\">");
         tarPageAttr.append(escapeHtml(currNode.getDescript()));
         tarPageAttr.append("</label>");
      } else { //根上需要显示URL

         if (!StrUtil.isEmpty(currNode.getUserPara())) {
            tarURL = tarURL + "?" + currNode.getUserPara();
         }

         String onclickEvent = "goURL('";
         if (currNode.isPopup()) {
            onclickEvent = "openWindow('" + escapeHtml(escapeJs(currNode.getPopscript())) + "','";
         }

         tarPageAttr.append("<a href=\"\" onClick=\"").append(onclickEvent);
         tarPageAttr.append(escapeHtml(escapeJs(tarURL)));
         tarPageAttr.append("'); return false;\">");
         tarPageAttr.append(escapeHtml(currNode.getDescript()));
         tarPageAttr.append("</a>");

      }

      StringBuffer showStr = new StringBuffer(emptyStr); //某一节点描写的字符串

      String currId = escapeHtml(currNode.getId());

      //添加显示图片资源
      showStr.append("<input type=\"image\" name=\"image" +
                     currId +
                     "\" id=\"image" +
                     currId +
                     "\"");
      if (currNode.haveChild()) { //see if it has any children again
         showStr.append(" onClick=\"changeDisplay(); return false;\"");
      }

      showStr.append(" src=\"");
      if (currNode.haveChild()) { //树根的图片资源设置

         // A parent at exactly hideLevel shows the closed icon while still visible itself,
         // matching its children being hidden by the greater-than test above.
         if (!styleProperty.getInitExpand() && currLevel >= styleProperty.getHideLevel()) {
            showStr.append(picResource.getClosePic());
         } else {
            showStr.append(picResource.getOpenPic());
         }

      } else { //树叶的图片资源设置

         // A simple leaf gets a document icon; any other childless node gets a folder icon, open
         // or closed according to initExpand.
         if (currNode.isSimpleNode()) {

            if (currNode.getPicResource() != null) {
               showStr.append(currNode.getPicResource().getDocPic());
            } else {
               showStr.append(picResource.getDocPic());
            }

         } else if (styleProperty.getInitExpand()) {
            showStr.append(picResource.getOpenPic());
         } else {
            showStr.append(picResource.getClosePic());
         }
      }

      showStr.append("\" border=\"0\" title=\"" + escapeHtml(currNode.getHint()) + "\">");
      showStr.append(tarPageAttr);

      // creating the div/span with the good style and attributes
      String treeDivID = escapeHtml(currNode.getParentId() + "_" + currNode.getId());

      //if the parent is the root or not
      if (currNode.getParentId().equals(rootId)) {
         treeData.append("<span id=\"");
      } else {
         treeData.append("<div id=\"");
      }
      treeData.append(treeDivID);
      treeData.append("\"");
      treeData.append(displayAttr);
      treeData.append(">");
      treeData.append(showStr);

      // Children are written inside this still-open element; its closing tag comes from a later
      // node's level comparison or from the last-node branch.
      if (currNode.haveChild()) {
         Nodes children = currNode.getChildren();
         int childrenCount = children.getCount();
         for (int i = 0; i < childrenCount; i++) {
            produceNodeData((RelateNode) children.getNode(i));
         }
      }

      //如果当前节点是最后一个节点，闭合相应的threeDiv或treeSpan
      if (currNode.equals(lastNode)) {
         //if the parent is the root or not
         if (currNode.getParentId().equals(rootId)) {
            // Example: the last node at level 4 closes its own div and the level-3 div (4-2=2),
            // then the level-2 span.
            endDataStr = StrUtil.getStrByCount(endDiv, currLevel - 2);
            treeData.append(endDataStr);
            treeData.append("</span>");
         } else {
            endDataStr = StrUtil.getStrByCount(endDiv, currLevel - 2);
            treeData.append(endDataStr);
            treeData.append("</span>");
         }
      }
   }

   /**
    * 功能：生成页面javascript
    */

   protected void producePageJs() {
      // The script opens first, then the functions are written, then the script closes; endPageJs
      // must stay last.
      startPageJs();

      // 生成页面js内容
      create_ChangeDisplay();
      create_GoURL();
      create_openWindow();

      if (styleProperty.isCanDrag()) {
         create_DragJs();
      }

      endPageJs();
   }

   /**
    * 功能：开始向页面输出javascript
    */
   private void startPageJs() {
      pageJs.append("\n<script language=\"javascript\">\n");
      if (styleProperty.isCanDrag()) {
         // This global holds the element being dragged; it is null while no drag is in progress.
         pageJs.append("var Obj = null;\n");
      }
   }


   /**
    * 功能：显示或隐藏树节点
    */
   private void create_ChangeDisplay() {
      pageJs.append("function changeDisplay(){\n");
      pageJs.append("\tvar imgBox = event.srcElement;\n");
      pageJs.append("\tvar imgName = imgBox.name;\n");
      pageJs.append("\tvar id = imgName.substring(5);\n");
      pageJs.append("\tvar imgSrc = imgBox.src;\n");

      //nodePic表示非根结点，rootPic表示根结点
      String nodePic = StrUtil.trim(picResource.getClosePic(), "../", true);
      String rootPic = StrUtil.trim(picResource.getRootClosePic(), "../", true);

      // JS-escaped because the id is placed inside double-quoted string literals in the script.
      String rootIdJs = escapeJs(rootId);

      pageJs.append("\tvar index = -1;\n");
      pageJs.append("\tif(id != \"" + rootIdJs + "\"){\n");
      pageJs.append("\t\tindex = imgSrc.indexOf(\"");
      pageJs.append(nodePic);
      pageJs.append("\");\n");
      pageJs.append("\t} else {\n");
      pageJs.append("\t\tindex = imgSrc.indexOf(\"");
      pageJs.append(rootPic);
      pageJs.append("\");\n");
      pageJs.append("\t}\n");

      pageJs.append("\tif(id != \"" + rootIdJs + "\"){\n");
      pageJs.append("\t\timgSrc = (index != -1) ? \"");
      pageJs.append(picResource.getOpenPic());
      pageJs.append("\" : \"");
      pageJs.append(picResource.getClosePic());
      pageJs.append("\" ;\n");
      pageJs.append("\t} else {\n");
      pageJs.append("\t\timgSrc = (index != -1) ? \"");
      pageJs.append(picResource.getRootOpenPic());
      pageJs.append("\" : \"");
      pageJs.append(picResource.getRootClosePic());
      pageJs.append("\" ;\n");
      pageJs.append("\t}\n");
      pageJs.append("\timgBox.src = imgSrc;\n");

      pageJs.append("\tvar displ = \"\";\n");
      pageJs.append("\tvar obj = \"\";\n");
      pageJs.append("\tvar objs = null;\n");
      // For the root id, every span in the document is toggled; otherwise only the elements under
      // the image's parent are scanned, and divs are toggled only when their id starts with the
      // clicked id plus "_". A display of "block" becomes "none", and any other value, including
      // unset, becomes "block".
      pageJs.append("\tif(id == \"" + rootIdJs + "\"){\n");
      pageJs.append("\t\tobjs = document.getElementsByTagName(\"span\");\n");
      pageJs.append("\t} else{\n");
      pageJs.append("\t\tobjs = imgBox.parentElement.all;\n");
      pageJs.append("\t}\n");
      pageJs.append("\tvar objId = \"\";\n");
      pageJs.append("\tfor(var i = 0; i < objs.length; i++){\n");
      pageJs.append("\t\tobj = objs[i];\n");
      pageJs.append("\t\tobjId = obj.id;\n");
      pageJs.append("\t\tif(obj.tagName == \"SPAN\" || obj.tagName == \"span\"){\n");
      pageJs.append("\t\t\tdispl = obj.style.display;\n");
      pageJs.append("\t\t} else if((obj.tagName == \"DIV\" || obj.tagName == \"div\") && objId.indexOf(id + \"_\") == 0){\n");
      pageJs.append("\t\t\tdispl = obj.style.display;\n");
      pageJs.append("\t\t} else {\n");
      pageJs.append("\t\t\tcontinue;\n");
      pageJs.append("\t\t}\n");
      pageJs.append("\t\tdispl = (displ == \"block\") ? \"none\" : \"block\";\n");
      pageJs.append("\t\tobj.style.display = displ;\n");
      pageJs.append("\t}\n");
      pageJs.append("}\n");
   }

   /**
    * 功能：页面Frame重定向页面
    */
   private void create_GoURL() {
      pageJs.append("function goURL(tarPage){\n");
      //urlPrefix表示传递给URL的公共部分
      pageJs.append("var url = \"" + urlPrefix + "\" + tarPage;\n");
      if (!StrUtil.isEmpty(tarFrame)) {
         pageJs.append("parent.");
         pageJs.append(tarFrame);
         pageJs.append(".location.href = url;\n");
      } else {
         pageJs.append("\twindow.open(url, '', '');\n");
      }
      pageJs.append("}\n");
   }


   /**
    * 功能：弹出窗口访问
    */
   private void create_openWindow() {
      pageJs.append("function openWindow(popscript,tarPage){\n");
      //urlPrefix表示传递给URL的公共部分
      pageJs.append("var url = \"" + urlPrefix + "\" + tarPage;\n");
      // popscript is passed as the window features argument of window.open.
      pageJs.append("\twindow.open(url,null,popscript);\n");
      pageJs.append("}\n");
   }

   /**
    * 功能：结束向页面输出写javaScript
    */
   private void endPageJs() {
      pageJs.append("</script>\n");
   }

   /**
    * 功能：对HTML文本及属性值进行编码
    */
   private static String escapeHtml(String value) {
      // String.valueOf turns null into the text "null", so a missing value renders as that word
      // rather than throwing.
      String text = String.valueOf(value);
      StringBuffer buf = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         switch (c) {
            case '&': buf.append("&amp;"); break;
            case '<': buf.append("&lt;"); break;
            case '>': buf.append("&gt;"); break;
            case '"': buf.append("&quot;"); break;
            case '\'': buf.append("&#39;"); break;
            default: buf.append(c);
         }
      }
      return buf.toString();
   }

   /**
    * 功能：对JavaScript字符串内容进行编码
    */
   static String escapeJs(String value) {
      // Angle brackets become \x3c and \x3e so a value cannot close the surrounding script element
      // with a literal end tag.
      String text = String.valueOf(value);
      StringBuffer buf = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         switch (c) {
            case '\\': buf.append("\\\\"); break;
            case '\'': buf.append("\\'"); break;
            case '"': buf.append("\\\""); break;
            case '\n': buf.append("\\n"); break;
            case '\r': buf.append("\\r"); break;
            case '<': buf.append("\\x3c"); break;
            case '>': buf.append("\\x3e"); break;
            default: buf.append(c);
         }
      }
      return buf.toString();
   }

   //以下为拖动树时所用到的JavaScript

   /**
    * 功能：构造Drap Js
    */
   private void create_DragJs() {
      create_MouseDown();
      create_MouseMove();
      create_MouseUp();
   }

   /**
    * 功能：构造MouseDown Js
    */
   private void create_MouseDown() {
      // Stores the offset between the pointer and the element's position; setCapture routes the
      // following mouse events to this element until MouseUp releases it.
      pageJs.append("function MouseDown(obj){\n");
      pageJs.append("\tObj = obj;\n");
      pageJs.append("\tObj.setCapture();\n");
      pageJs.append("\tObj.l = event.x-Obj.style.pixelLeft;\n");
      pageJs.append("\tObj.t = event.y-Obj.style.pixelTop;\n");
      pageJs.append("}\n");
   }

   /**
    * 功能：构造MouseMove Js
    */
   private void create_MouseMove() {
      pageJs.append("function MouseMove(){\n");
      pageJs.append("\tif(Obj != null){\n");
      // Moves the element so that the pointer keeps the offset recorded in MouseDown.
      pageJs.append("\t\tObj.style.left = event.x-Obj.l;\n");
      pageJs.append("\t\tObj.style.top = event.y-Obj.t;\n");
      pageJs.append("\t}\n");
      pageJs.append("}\n");
   }

   /**
    * 功能：构造MouseUp Js
    */
   private void create_MouseUp() {
      pageJs.append("function MouseUp(){\n");
      pageJs.append("\tif(Obj != null){\n");
      pageJs.append("\t\tObj.releaseCapture();\n");
      pageJs.append("\t\tObj = null;\n");
      pageJs.append("\t}\n");
      pageJs.append("}\n");
   }
}
