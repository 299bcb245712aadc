// Scripts of the Toolbox pages: the header's back link.
function goBack() { history.back(); }
