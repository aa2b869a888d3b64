package com.aries.htmlmodifier.dom;

/**
 * Document is first tag node of html, like:
 * <p>{@code
 * <!DOCTYPTE html>
 * <!--Html Start-->
 * <html>
 *      <!--htmlhead-->
 *      <head>
 *      <meta charset="utf-8"/>
 *      <!--css & js-->
 *      <link rel="stylesheet" type="text/css">...</link>
 *      </head>
 *      <!--htmlbody-->
 *     <body id="bodybg" style="display:none">
 *      <div id="page" class="page-part"> <object id="bodybgobj" type="image/jpeg" data=""></object>
 *      <div id="print">
 *      <!--page1-->
 *     <div class="page clearfix" id="page1">
 *     <div overlow="clip" style="border:1px solid white;overflow:hidden;width:100%;height:100%;" class="bdfn"><div style="position:relative;top:0px; scale(1)"></div></div>
 *     <div id="page1-div1" style="position:absolute; overflow:hidden; left:0pt;top:0pt;width:786pt;height:1046pt;">
 *         <img id="pic1-1" data-DOCNODE="242" data-guid="8e44e5d8-59ac-47e9-843b-c68511740b551" src="if1520452305/inner3673286.png" style="-webkit-transform:rotate(0deg);left: 215pt; top: 130pt; width: 204pt; height: 32pt;" type="HotsPic_Rect"></img></div>
 *         <div id="page1-div2" style="position:absolute; overflow:hidden; left:0pt;top:0pt;width:786pt;height:1046pt;">
 *         <img style="left: 206pt; top: 170pt; width: 219pt; height: 25pt;" type="HotsPic_Rect" data-DOCNODE="243" id="pic1-2" data-guid="2c6a270d-e993-41cc-a02c-07fc87a8bfe22" data-ATTR_MARGIN_BOTTOM="20.1" src="if1520452305/inner53018.png"></img></div>
 *     </div>
 *     <!--page2-->
 *       <div class="page clearfix" id="page2">
 *         <div overlow="clip" style="border:1px solid white;overflow:hidden;width:100%;height:100%;" class="bdfn"><div style="position:relative;top:-1046px; scale(1)"></div></div>
 *     <div id="page2-div1" style="position:absolute; overflow:hidden; left:0pt;top:0pt;width:786pt;height:1046pt;">
 *         <div id="div2-1" style="position:absolute; overflow:hidden; left:195pt;top:252pt;width:153pt;height:34pt;">
 *         <img id="pic2-1" data-DOCNODE="243" data-guid="2c6a270d-e993-41cc-a02c-07fc87a8bfe22" src="if764767888/inner2645443.png" style="-webkit-transform:rotate(0deg);left: 47pt; top: 0pt; width: 106pt; height: 34pt;" type="HotsPic_Rect"></img></div>
 *         <img style="left: 247pt; top: 262pt; width: 166pt; height: 14pt;" type="HotsPic_Rect" data-DOCNODE="244" id="pic2-2" data-guid="ddb99ab7-5e28-4d7d-821a-9afff5b63fd14" data-ATTR_MARGIN_BOTTOM="12.6" src="if764767888/inner2163545.png"></img></div>
 *     </div>
 *    ...
 *     </div>
 * </body>
 *
 * </html>
 * }</p>
 *
 *      HTML
 *    /    \
 * HEAD   BODY
 *       /  |  \
 *   div1 ...  div4
 *    ...
 */
public interface IDocument extends ITagNode {
}
