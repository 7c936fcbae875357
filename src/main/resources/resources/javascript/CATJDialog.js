// The browser side of the dialog pages: posting a page's form back, with the window size and the
// scroll positions, and reloading the frames the answer names.

// The form of a page, by name (the first one when no name is given).
function Jdg_getForm(form)
{
  return form ? document.forms[form] : document.forms[0];
}

// Writes the size of the window and the scroll positions in the hidden inputs of the form.
function Jdg_keepState(f)
{
  var body = document.body;
  if (f.elements['wWidth']) f.elements['wWidth'].value = window.innerWidth || body.clientWidth;
  if (f.elements['wHeight']) f.elements['wHeight'].value = window.innerHeight || body.clientHeight;
  if (f.elements['sTop']) f.elements['sTop'].value = window.pageYOffset || body.scrollTop;
  if (f.elements['sLeft']) f.elements['sLeft'].value = window.pageXOffset || body.scrollLeft;
}

// Posts the form of the page.
function sendData(form)
{
  var f = Jdg_getForm(form);
  Jdg_keepState(f);
  f.submit();
}

// Posts the form with the value of one of its hidden inputs set: what a click asks for.
function submitHidden(name, value, form)
{
  Jdg_getForm(form).elements[name].value = value;
  sendData(form);
  return false;
}

// Posts the form so that the page is drawn again for the size of the window.
function sendWindowSize(form)
{
  sendData(form);
}

// Scrolls the page back where it was when its form was posted.
function setupScrolls(form)
{
  var f = Jdg_getForm(form);
  window.scrollTo(parseInt(f.elements['sLeft'].value) || 0, parseInt(f.elements['sTop'].value) || 0);
}

// Keeps the state of a check box in its hidden input, which posts "on" or "off".
function updateCheck(box, name, form)
{
  Jdg_getForm(form).elements[name].value = box.checked ? "on" : "off";
}

// Shows another address in the window.
function Jdg_redirect(url)
{
  window.location.replace(url);
}

// Loads a frame again from its address (the window of the frame, its path, its address).
function Jdg_refreshFrame(frame, path, url, nocache)
{
  if (frame == null)
    frame = eval(path);
  if (frame != null)
    frame.location.replace(url);
}

// Loads a window again.
function Jdg_smartReload(frame)
{
  frame.location.reload();
}

// The hidden inner frame of a name of a window, made on first use; the asynchronous refresh waits in it.
function getHiddenIframe(win, name)
{
  if (!win.frames[name])
  {
    var iframe = win.document.createElement("iframe");
    iframe.name = name;
    iframe.style.display = "none";
    win.document.body.appendChild(iframe);
  }
  return win.frames[name];
}

// The divisions that take the height the window leaves them.
var Jdg_resizableDivs = [];

function Jdg_initResizableDiv(id)
{
  Jdg_resizableDivs[Jdg_resizableDivs.length] = id;
}

function Jdg_resizeDivs()
{
  for (var i = 0; i < Jdg_resizableDivs.length; i++)
  {
    var div = document.getElementById(Jdg_resizableDivs[i]);
    if (div != null)
      div.style.height = Math.max(0, (window.innerHeight || document.body.clientHeight) - div.offsetTop) + "px";
  }
}
