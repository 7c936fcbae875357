// The starter column of a portal, which its first starter folds to a narrow strip and opens again.

var JdgCollapse_width = null;

function JdgCollapse_frameset()
{
  return parent.document.getElementById("FSCOLLAPSE");
}

function JdgCollapse_collapse(event)
{
  var fs = JdgCollapse_frameset();
  JdgCollapse_width = fs.cols;
  fs.cols = "20,*";
  document.getElementById("CollapseDiv").style.visibility = "hidden";
  document.getElementById("ExpandDiv").style.visibility = "visible";
}

function JdgCollapse_expand(event)
{
  var fs = JdgCollapse_frameset();
  if (JdgCollapse_width != null)
    fs.cols = JdgCollapse_width;
  document.getElementById("ExpandDiv").style.visibility = "hidden";
  document.getElementById("CollapseDiv").style.visibility = "visible";
}
