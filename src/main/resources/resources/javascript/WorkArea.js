// The work area of a portal: its persistent and transient command containers, of which the switch
// of a title bar shows one alone or both.

var JdgWorkArea_containers = [];

function JdgWorkArea_register(name, persistent)
{
  JdgWorkArea_containers[JdgWorkArea_containers.length] = name;
}

function JdgWorkArea_switch(name)
{
  for (var i = 0; i < JdgWorkArea_containers.length; i++)
  {
    var div = document.getElementById("DIV@" + JdgWorkArea_containers[i]);
    if (JdgWorkArea_containers[i] != name && div != null)
      div.style.display = div.style.display == "none" ? "" : "none";
  }
  return false;
}
